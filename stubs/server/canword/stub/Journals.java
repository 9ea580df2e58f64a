/* Stand-in backend endpoints for journals (the user's folders of saved articles) and their articles. */
package canword.stub;

final class Journals {
	static void register(StandInServer server) {
	}
}
