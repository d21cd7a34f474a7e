package standin;

/** The stand-in server's training class endpoints. */
class TrainApi {

	static void register(final StandInServer s) {
	}
}
