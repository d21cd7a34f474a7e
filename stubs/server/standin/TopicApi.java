package standin;

/** The stand-in server's topic endpoints. */
class TopicApi {

	static void register(final StandInServer s) {
	}
}
