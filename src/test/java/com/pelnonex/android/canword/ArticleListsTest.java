package com.pelnonex.android.canword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelnonex.android.canword.adapter.ListInitialisation;

/** A stream's articles, a stream's blogs and a blog's articles, on a tall screen that shows whole lists. */
@Config(qualifiers = "w320dp-h1600dp")
public class ArticleListsTest extends AppTestCase {

	@Before
	public void freshProcess() {
		// the shared lists and flags live as long as the app's process; each test starts as a newly started app
		ListInitialisation.test_article_class_list.clear();
		ListInitialisation.blog_article_list_open = false;
	}

	@Test
	public void aStreamListsItsArticlesRefreshesAndOpensOne() throws Exception {
		signedInUser();
		InterestArticle stream = openStream(1, "Technology", 2);
		View list = stream.findViewById(R.id.interests_article_list);
		waitFor(() -> titles(list).size() == 3);
		assertEquals(Arrays.asList("Ten years of a tiny text editor", "A battery that charges in minutes", "Why small chips run cooler"), titles(list));

		addArticle(104, 12, "Fresh from the lab", "Wed Dec 16 08:00:00 +0000 2026");
		pullDown((PullToRefreshListView) list);
		waitFor(() -> titles(list).size() == 4);
		assertEquals("Fresh from the lab", titles(list).get(0));

		row(list, "Why small chips run cooler").performClick();
		Intent read = shadowOf(stream).getNextStartedActivity();
		assertEquals("Interests_articles", read.getStringExtra("SECTION"));
		// the refreshed list holds no bodies, so the page fetches this one first
		String shown = shownHtml(Robolectric.buildActivity(ArticleDetailFragmentActivity.class, read).setup().get());
		assertTrue(shown.contains(">Why small chips run cooler</a></div><div class=\"blogTitle\">Circuit Notes</div>"));
		assertTrue(shown.endsWith(server.find("articles", "ARTICLE_ID", 102).getString("ARTICLE_DESCRIPTION") + "</Body>"));
	}

	@Test
	public void withoutNetworkAStreamShowsTheBannerAndATapOnItRetries() throws Exception {
		signedInUser();
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		InterestArticle stream = openStream(2, "Travel", 2);
		View banner = stream.findViewById(R.id.interest_and_subcategories_no_internet_banner);
		assertEquals("Please check internet connection", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(View.VISIBLE, stream.findViewById(R.id.interest_and_subcategories_nodata_txt).getVisibility());

		shadowOf(connectivity).setActiveNetworkInfo(network);
		banner.performClick();
		waitFor(() -> titles(stream.findViewById(R.id.interests_article_list)).size() == 3);
		assertEquals(View.GONE, banner.getVisibility());
		assertEquals(View.GONE, stream.findViewById(R.id.interest_and_subcategories_nodata_txt).getVisibility());
	}

	@Test
	public void aStreamsBlogsAreSavedWithTheirTicks() throws Exception {
		JSONObject user = signedInUser();
		InterestArticle stream = openStream(1, "Technology", 2);
		stream.getActionBar().getCustomView().findViewById(R.id.twitter_compose_topbar_send).performClick();
		InterestSubcategories blogs = Robolectric.buildActivity(InterestSubcategories.class, shadowOf(stream).getNextStartedActivity()).setup().get();
		GridView grid = blogs.findViewById(R.id.interests_subcategories_grid);
		waitFor(() -> grid.getChildCount() == 2);
		assertEquals(R.drawable.interest_selection_tick_hover, icon(tick(grid, "Circuit Notes")));
		assertEquals(R.drawable.interest_selection_tick_hover, icon(tick(grid, "Open Code Weekly")));

		tick(grid, "Circuit Notes").performClick();
		assertEquals(R.drawable.interest_selection_tick_normal, icon(tick(grid, "Circuit Notes")));
		save(blogs);
		waitFor(() -> "Blogs Updated Successfully".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("[21,22,12]", user.getJSONArray("BLOGS").toString());
	}

	@Test
	public void removingEveryBlogIsRefusedWhenTheUserFollowsOnlyThatStream() throws Exception {
		JSONObject user = signedInUser();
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
		waitFor(() -> "Fail to update please check".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("[11,12]", user.getJSONArray("BLOGS").toString());
	}

	@Test
	public void aBlogListsItsArticlesRefreshesAndOpensOne() throws Exception {
		signedInUser();
		BlogsArticles blog = Robolectric.buildActivity(BlogsArticles.class, new Intent().putExtra("BLOG_ID", 21).putExtra("BLOG_TITLE", "Slow Roads"))
				.setup().get();
		assertEquals("Slow Roads", ((TextView) blog.getActionBar().getCustomView().findViewById(R.id.blog_article_topbar_header)).getText().toString());
		View list = blog.findViewById(R.id.timeline_article_list);
		waitFor(() -> titles(list).size() == 2);
		assertEquals(Arrays.asList("Walking the old salt road", "Night trains, slowly"), titles(list));

		addArticle(204, 21, "A ferry at dawn", "Wed Dec 16 06:00:00 +0000 2026");
		pullDown((PullToRefreshListView) list);
		waitFor(() -> titles(list).size() == 3);
		assertEquals(Arrays.asList("A ferry at dawn", "Walking the old salt road", "Night trains, slowly"), titles(list));

		row(list, "Night trains, slowly").performClick();
		Intent read = shadowOf(blog).getNextStartedActivity();
		assertEquals("Blogs_articles", read.getStringExtra("SECTION"));
		String shown = shownHtml(Robolectric.buildActivity(ArticleDetailFragmentActivity.class, read).setup().get());
		assertTrue(shown.contains(">Night trains, slowly</a></div><div class=\"blogTitle\">Slow Roads</div>"));
		assertTrue(shown.endsWith(server.find("articles", "ARTICLE_ID", 203).getString("ARTICLE_DESCRIPTION") + "</Body>"));
	}

	private InterestArticle openStream(int id, String name, int count) {
		return Robolectric.buildActivity(InterestArticle.class,
				new Intent().putExtra("INTEREST_ID", id).putExtra("INTEREST_NAME", name).putExtra("INTEREST_COUNT", count)).setup().get();
	}

	private InterestSubcategories openBlogs(int id, int count) {
		InterestSubcategories blogs = Robolectric.buildActivity(InterestSubcategories.class,
				new Intent().putExtra("INTEREST_ID", id).putExtra("INTEREST_NAME", "Technology").putExtra("INTEREST_COUNT", count)).setup().get();
		waitFor(() -> ((GridView) blogs.findViewById(R.id.interests_subcategories_grid)).getChildCount() == 2);
		return blogs;
	}

	private static void save(InterestSubcategories blogs) {
		blogs.getActionBar().getCustomView().findViewById(R.id.twitter_compose_topbar_send).performClick();
	}

	/** The tick of the blog's cell in the grid. */
	private static ImageView tick(GridView grid, String blog) {
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (((TextView) grid.getChildAt(i).findViewById(R.id.interest_name)).getText().toString().equals(blog)) {
				return grid.getChildAt(i).findViewById(R.id.intrest_selection_button);
			}
		}
		throw new AssertionError("no blog " + blog);
	}

	static int icon(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	private void addArticle(long id, long blog, String title, String date) throws Exception {
		server.data.getJSONArray("articles").put(new JSONObject().put("ARTICLE_ID", id).put("BLOG_ID", blog).put("ARTICLE_TITLE", title)
				.put("ARTICLE_DESCRIPTION", "<p>" + title + ".</p>").put("ARTICLE_LINK", "http://127.0.0.1:8765/web/" + id).put("ARTICLE_PIC_LINK", "")
				.put("ARTICLE_DATE", date).put("ARTICLE_SHARED_LINK", "http://127.0.0.1:8765/s/" + id));
	}

	/** The page the article pager shows. */
	static View shownPage(ArticleDetailFragmentActivity page) {
		ViewPager pager = page.findViewById(R.id.myfivepanelpager);
		return page.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.myfivepanelpager + ":" + pager.getCurrentItem()).getView();
	}

	/** The HTML that the shown page's web view displays, once it has it. */
	static String shownHtml(ArticleDetailFragmentActivity page) {
		waitFor(() -> shadowOf((WebView) shownPage(page).findViewById(R.id.article_webView)).getLastLoadData() != null);
		return shadowOf((WebView) shownPage(page).findViewById(R.id.article_webView)).getLastLoadData().data;
	}

	/** Pulls the list down past its header and lets go, as a finger does. */
	static void pullDown(PullToRefreshListView list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		for (int y = 20; y <= 1000; y += 10) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 50, 1000, 0));
	}

	/** The titles the list's rows show, top to bottom. */
	static List<String> titles(View list) {
		List<String> titles = new ArrayList<String>();
		for (View row : rows(list)) {
			titles.add(((TextView) row.findViewById(R.id.title)).getText().toString());
		}
		return titles;
	}

	/** The tappable part of the row that shows the title. */
	static View row(View list, String title) {
		for (View row : rows(list)) {
			if (((TextView) row.findViewById(R.id.title)).getText().toString().equals(title)) {
				return row;
			}
		}
		throw new AssertionError("no row " + title + " in " + titles(list));
	}

	private static List<View> rows(View view) {
		List<View> rows = new ArrayList<View>();
		if (view.getId() == R.id.article_container && view.getVisibility() == View.VISIBLE) {
			rows.add(view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				rows.addAll(rows(((ViewGroup) view).getChildAt(i)));
			}
		}
		return rows;
	}
}
