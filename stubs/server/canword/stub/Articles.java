/* Stand-in backend endpoints for an article's page, following blogs, reports, a stream's articles and blogs, a blog's articles. */
package canword.stub;

final class Articles {
	static void register(StandInServer server) {
	}
}
