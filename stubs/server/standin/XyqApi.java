package standin;

/** The stand-in server's class circle endpoints. */
class XyqApi {

	static void register(final StandInServer s) {
	}
}
