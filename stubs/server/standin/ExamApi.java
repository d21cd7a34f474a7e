package standin;

/** The stand-in server's exam endpoints. */
class ExamApi {

	static void register(final StandInServer s) {
	}
}
