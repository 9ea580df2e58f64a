/* Stand-in backend endpoints for the timeline, its notice card and the user's interests. */
package canword.stub;

final class Streams {
	static void register(StandInServer server) {
	}
}
