package standin;

/** The stand-in server's course endpoints. */
class CourseApi {

	static void register(final StandInServer s) {
	}
}
