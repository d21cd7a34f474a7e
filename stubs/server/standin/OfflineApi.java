package standin;

/** The stand-in server's offline study endpoints. */
class OfflineApi {

	static void register(final StandInServer s) {
	}
}
