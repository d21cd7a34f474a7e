package standin;

/** The stand-in server's document endpoints. */
class DocApi {

	static void register(final StandInServer s) {
	}
}
