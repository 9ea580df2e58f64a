/* Stand-in backend endpoints for guest access. */
package canword.stub;

final class Guest {
	static void register(StandInServer server) {
	}
}
