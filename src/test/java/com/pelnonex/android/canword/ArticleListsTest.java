/*
 * Drives three article screens through Robolectric and checks their rows against the articles and
 * blogs held in server.data: a stream's list (InterestArticle), a blog's list (BlogsArticles) and
 * a stream's blog picker (InterestSubcategories). Each test builds a screen's activity from an
 * Intent carrying the same extras the app passes, waits for its rows, and then changes server data
 * with addArticle or the user's JSON before pulling to refresh or tapping. A tapped row's started
 * intent is built into ArticleDetailFragmentActivity so the page's HTML can be checked. Blog ticks
 * are toggled through tick and sent with save, after which the user's BLOGS array shows what the
 * server kept.
 */
package com.pelnonex.android.canword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

/** A stream's articles, a stream's blogs and a blog's articles, on a tall screen that shows whole lists. */
@Config(qualifiers = "w320dp-h1600dp")
public class ArticleListsTest extends AppTestCase {

	/**
	 * The stream's three articles show newest first, and a pull-down must bring in an article
	 * added on the server. Tapping a row then opens a page whose intent carries the section
	 * Interests_articles.
	 */
	@Test
	public void aStreamListsItsArticlesRefreshesAndOpensOne() throws Exception {
		signedInUser();
		InterestArticle stream = openStream(1, "Technology", 2);
		View list = stream.findViewById(R.id.interests_article_list);
		waitFor(() -> titles(list).size() == 3);
		assertEquals(Arrays.asList("Ten years of a tiny text editor", "A battery that charges in minutes", "Why small chips run cooler"), titles(list));

		// Article 104 belongs to blog 12, one of the stream's two blogs, and its date is later
		// than the others', so the refreshed list is expected to put it first.
		addArticle(104, 12, "Fresh from the lab", "Wed Dec 16 08:00:00 +0000 2026");
		pullDown(list);
		waitFor(() -> titles(list).size() == 4);
		assertEquals("Fresh from the lab", titles(list).get(0));

		row(list, "Why small chips run cooler").performClick();
		Intent read = shadowOf(stream).getNextStartedActivity();
		assertEquals("Interests_articles", read.getStringExtra("SECTION"));
		// the refreshed list holds no bodies, so the page fetches this one first
		String shown = shownHtml(Robolectric.buildActivity(ArticleDetailFragmentActivity.class, read).setup().get());
		assertTrue(shown.contains(">Why small chips run cooler</a></div><div class=\"blogTitle\">Circuit Notes</div>"));
		// The page's HTML must end with the body the server holds for article 102 followed by
		// </Body>, so the fetched description, not an empty one, was placed last.
		assertTrue(shown.endsWith(server.find("articles", "ARTICLE_ID", 102).getString("ARTICLE_DESCRIPTION") + "</Body>"));
	}

	@Test
	public void withoutNetworkAStreamShowsTheBannerAndATapOnItRetries() throws Exception {
		signedInUser();
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The real network info is kept so it can be put back before the banner tap. Setting it to
		// null makes the stream open with no connection, which produces the toast, the banner and
		// the no-data text.
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		InterestArticle stream = openStream(2, "Travel", 2);
		View banner = stream.findViewById(R.id.interest_and_subcategories_no_internet_banner);
		assertEquals("Please check internet connection", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(View.VISIBLE, stream.findViewById(R.id.interest_and_subcategories_nodata_txt).getVisibility());

		// The connection has to be back before the tap: only then can the banner's retry fill the
		// list and hide both the banner and the no-data text.
		shadowOf(connectivity).setActiveNetworkInfo(network);
		banner.performClick();
		waitFor(() -> titles(stream.findViewById(R.id.interests_article_list)).size() == 3);
		assertEquals(View.GONE, banner.getVisibility());
		assertEquals(View.GONE, stream.findViewById(R.id.interest_and_subcategories_nodata_txt).getVisibility());
	}

	/**
	 * The stream's action bar button, which shares the send button's id, opens the blog picker
	 * with both blogs ticked, because the signed-in user follows them. The user starts with
	 * [11,12,21,22]. After blog 11 is unticked and saved, the expected [21,22,12] is the user's
	 * other blogs followed by the one stream blog still ticked.
	 */
	@Test
	public void aStreamsBlogsAreSavedWithTheirTicks() throws Exception {
		JSONObject user = signedInUser();
		InterestArticle stream = openStream(1, "Technology", 2);
		stream.getActionBar().getCustomView().findViewById(R.id.twitter_compose_topbar_send).performClick();
		InterestSubcategories blogs = Robolectric.buildActivity(InterestSubcategories.class, shadowOf(stream).getNextStartedActivity()).setup().get();
		GridView grid = blogs.findViewById(R.id.interests_subcategories_grid);
		// Waits for both of stream 1's blog cells to be laid out before reading ticks, since tick
		// fails on a missing cell.
		waitFor(() -> grid.getChildCount() == 2);
		assertEquals(R.drawable.interest_selection_tick_hover, icon(tick(grid, "Circuit Notes")));
		assertEquals(R.drawable.interest_selection_tick_hover, icon(tick(grid, "Open Code Weekly")));

		tick(grid, "Circuit Notes").performClick();
		assertEquals(R.drawable.interest_selection_tick_normal, icon(tick(grid, "Circuit Notes")));
		save(blogs);
		waitForToast("Blogs Updated Successfully");
		assertEquals("[21,22,12]", user.getJSONArray("BLOGS").toString());
	}

	/**
	 * With INTEREST_COUNT 1, saving with no blog ticked is refused with a toast, and its text is
	 * matched exactly as the app writes it.
	 */
	@Test
	public void removingEveryBlogIsRefusedWhenTheUserFollowsOnlyThatStream() throws Exception {
		JSONObject user = signedInUser();
		// The user follows only stream 1 and both of its blogs, so unticking both would leave that
		// stream with no blog.
		user.put("INTERESTS", new JSONArray("[1]")).put("BLOGS", new JSONArray("[11,12]"));
		InterestSubcategories blogs = openBlogs(1, 1);
		GridView grid = blogs.findViewById(R.id.interests_subcategories_grid);
		tick(grid, "Circuit Notes").performClick();
		tick(grid, "Open Code Weekly").performClick();
		save(blogs);
		assertEquals("you have only one Interest selected,  you cant remove all block of this interest", ShadowToast.getTextOfLatestToast());

		// the streams screen counts a second stream ticked but not saved; the server still keeps the last blogs
		blogs = openBlogs(1, 2);
		grid = blogs.findViewById(R.id.interests_subcategories_grid);
		tick(grid, "Circuit Notes").performClick();
		tick(grid, "Open Code Weekly").performClick();
		save(blogs);
		waitForToast("Fail to update please check");
		assertEquals("[11,12]", user.getJSONArray("BLOGS").toString());
	}

	/**
	 * The blog screen titles its bar from the BLOG_TITLE extra, lists blog 21's two articles, and
	 * after a pull-down shows a newly added one above them.
	 */
	@Test
	public void aBlogListsItsArticlesRefreshesAndOpensOne() throws Exception {
		signedInUser();
		BlogsArticles blog = Robolectric.buildActivity(BlogsArticles.class, new Intent().putExtra("BLOG_ID", 21).putExtra("BLOG_TITLE", "Slow Roads"))
				.setup().get();
		assertEquals("Slow Roads", text(blog.getActionBar().getCustomView(), R.id.blog_article_topbar_header));
		View list = blog.findViewById(R.id.timeline_article_list);
		waitFor(() -> titles(list).size() == 2);
		assertEquals(Arrays.asList("Walking the old salt road", "Night trains, slowly"), titles(list));

		// Article 204 joins blog 21 with a date later than both existing articles, so the expected
		// order after the pull is the new article, then the two older ones.
		addArticle(204, 21, "A ferry at dawn", "Wed Dec 16 06:00:00 +0000 2026");
		pullDown(list);
		waitFor(() -> titles(list).size() == 3);
		assertEquals(Arrays.asList("A ferry at dawn", "Walking the old salt road", "Night trains, slowly"), titles(list));

		row(list, "Night trains, slowly").performClick();
		Intent read = shadowOf(blog).getNextStartedActivity();
		// Rows on the blog screen start the page with the section Blogs_articles, unlike the
		// stream's Interests_articles.
		assertEquals("Blogs_articles", read.getStringExtra("SECTION"));
		String shown = shownHtml(Robolectric.buildActivity(ArticleDetailFragmentActivity.class, read).setup().get());
		assertTrue(shown.contains(">Night trains, slowly</a></div><div class=\"blogTitle\">Slow Roads</div>"));
		assertTrue(shown.endsWith(server.find("articles", "ARTICLE_ID", 203).getString("ARTICLE_DESCRIPTION") + "</Body>"));
	}

	@Test
	public void aDeviceInAnotherLanguageStillListsABlogsAndAStreamsArticles() throws Exception {
		signedInUser();
		// The default locale is JVM-wide, so the finally block restores the saved one and French
		// cannot leak into later tests in the same process.
		Locale before = Locale.getDefault();
		// the server writes its dates with English day and month names
		Locale.setDefault(Locale.FRANCE);
		try {
			BlogsArticles blog = Robolectric.buildActivity(BlogsArticles.class, new Intent().putExtra("BLOG_ID", 21).putExtra("BLOG_TITLE", "Slow Roads"))
					.setup().get();
			View list = blog.findViewById(R.id.timeline_article_list);
			waitFor(() -> titles(list).size() == 2);
			// The test passes only if both the blog's and the stream's rows still arrive while the
			// server writes English dates and the default locale is French.
			View streamList = openStream(1, "Technology", 2).findViewById(R.id.interests_article_list);
			waitFor(() -> titles(streamList).size() == 3);
		} finally {
			Locale.setDefault(before);
		}
	}

	/**
	 * setup creates, starts and resumes InterestArticle with the app's extras. Here count is
	 * INTEREST_COUNT, which the blog tests use as the number of streams the user has ticked.
	 */
	private InterestArticle openStream(int id, String name, int count) {
		return Robolectric.buildActivity(InterestArticle.class,
				new Intent().putExtra("INTEREST_ID", id).putExtra("INTEREST_NAME", name).putExtra("INTEREST_COUNT", count)).setup().get();
	}

	/**
	 * Always opens the picker under the name Technology, and returns only after the grid shows two
	 * cells, so callers can tick at once.
	 */
	private InterestSubcategories openBlogs(int id, int count) {
		InterestSubcategories blogs = Robolectric.buildActivity(InterestSubcategories.class,
				new Intent().putExtra("INTEREST_ID", id).putExtra("INTEREST_NAME", "Technology").putExtra("INTEREST_COUNT", count)).setup().get();
		waitFor(() -> ((GridView) blogs.findViewById(R.id.interests_subcategories_grid)).getChildCount() == 2);
		return blogs;
	}

	/**
	 * On the picker, the action bar's send button is what saves the ticks.
	 */
	private static void save(InterestSubcategories blogs) {
		blogs.getActionBar().getCustomView().findViewById(R.id.twitter_compose_topbar_send).performClick();
	}

	/** The tick of the blog's cell in the grid. */
	private static ImageView tick(GridView grid, String blog) {
		// Here row finds the cell by the text of its interest_name view and gives null when no
		// cell matches. The check turns that into a failure that names the blog.
		View cell = row(grid, R.id.interest_name, blog);
		if (cell == null) {
			throw new AssertionError("no blog " + blog);
		}
		return cell.findViewById(R.id.intrest_selection_button);
	}

	/**
	 * Appends an article to the server's list with an empty picture link and a one-paragraph body
	 * built from the title, and builds the web and shared links from the id. Because server.data
	 * is edited directly, a list shows the article only after its next fetch.
	 */
	private void addArticle(long id, long blog, String title, String date) throws Exception {
		server.data.getJSONArray("articles").put(new JSONObject().put("ARTICLE_ID", id).put("BLOG_ID", blog).put("ARTICLE_TITLE", title)
				.put("ARTICLE_DESCRIPTION", "<p>" + title + ".</p>").put("ARTICLE_LINK", "http://127.0.0.1:8765/web/" + id).put("ARTICLE_PIC_LINK", "")
				.put("ARTICLE_DATE", date).put("ARTICLE_SHARED_LINK", "http://127.0.0.1:8765/s/" + id));
	}
}
