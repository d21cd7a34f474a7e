package standin;

/** The stand-in server's Q&A endpoints. */
class AskApi {

	static void register(final StandInServer s) {
	}
}
