package standin;

/** The stand-in server's person space, settings, messages and search endpoints. */
class PersonApi {

	static void register(final StandInServer s) {
	}
}
