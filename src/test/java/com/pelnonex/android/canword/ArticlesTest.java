/*
 * Exercises ArticleDetailFragmentActivity, a pager of article pages, which tests reach by tapping
 * a row on the main timeline or a stream's list and building the started intent. Checks cover the
 * HTML a page renders (theme, text size, escaped title, fetched body), the follow button against
 * the user's BLOGS, the report dialog, the share chooser and the blog bar that opens
 * BlogsArticles. openFromStream and refreshedStream prepare a page from a stream. swipeToNext
 * moves the pager with touch events, so paging goes through the ViewPager's own gesture handling.
 */
package com.pelnonex.android.canword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** The article page: reading, following its blog, reporting, sharing, opening its blog. */
@Config(qualifiers = "w320dp-h1600dp")
public class ArticlesTest extends AppTestCase {

	@Test
	public void anArticleFromTheTimelineShowsInTheChosenThemeAndSizeAndSwipesToTheNext() throws Exception {
		signedInUser();
		// white pages with large text, as the theme screen stores them
		RuntimeEnvironment.getApplication().getSharedPreferences("webpage_Setting", 0).edit().putInt("WEBTHEME", 2).putInt("WEBTEXTSIZE", 3).commit();
		ParentActivity main = Robolectric.buildActivity(ParentActivity.class).setup().get();
		View timeline = main.findViewById(R.id.timeline_article_list);
		waitFor(() -> titles(timeline).contains("Ten years of a tiny text editor"));
		row(timeline, "Ten years of a tiny text editor").performClick();
		ArticleDetailFragmentActivity page = Robolectric.buildActivity(ArticleDetailFragmentActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

		String shown = shownHtml(page);
		// The expected date is built the way the page shows it: the server's stamp is parsed and
		// printed with the default zone and locale, so the check holds on any machine.
		String date = new SimpleDateFormat("EEE MMM dd, hh:mm a").format(new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy").parse("Tue Dec 15 07:45:00 +0000 2026"));
		assertTrue(shown.startsWith("<style> body { background:#FFF;"));
		assertTrue(shown.contains("h1,.aTitle { font-family:Roboto; font-size:26px;"));
		assertTrue(shown.contains("<Body><div class=\"aTitle\"><a href=\"http://127.0.0.1:8765/web/103\">Ten years of a tiny text editor</a></div>"
				+ "<div class=\"blogTitle\">Open Code Weekly</div><div class=\"publishedDate\">" + date + "</Br></div>"
				+ server.find("articles", "ARTICLE_ID", 103).getString("ARTICLE_DESCRIPTION") + "</Body>"));
		// The page background must be white, following the theme stored in the preferences above.
		assertEquals(Color.WHITE, ((ColorDrawable) shownPage(page).findViewById(R.id.artcle_page_main_bg).getBackground()).getColor());
		assertEquals("Open Code Weekly", text(shownPage(page), R.id.article_blog_name_bottom));
		waitFor(() -> icon((ImageView) shownPage(page).findViewById(R.id.article_image)) != R.drawable.ic_stub); // the blog's picture

		// The swipe moves to the timeline's next article, which belongs to a different blog, so
		// the blog title in the HTML changes too.
		swipeToNext(page);
		assertTrue(shownHtml(page).contains(">A battery that charges in minutes</a></div><div class=\"blogTitle\">Circuit Notes</div>"));
	}

	@Test
	public void aFetchedArticlesTitleShowsAsTextAndThePageReadsNoFiles() throws Exception {
		signedInUser();
		// The server sends the title with HTML entities. The list must show it decoded, and the
		// page must write it escaped again, so the angle brackets never become markup.
		server.find("articles", "ARTICLE_ID", 103).put("ARTICLE_TITLE", "Drawing with &lt;canvas&gt;");
		InterestArticle stream = refreshedStream();
		View list = stream.findViewById(R.id.interests_article_list);

		row(list, "Drawing with <canvas>").performClick(); // the list shows the title as text
		ArticleDetailFragmentActivity page = Robolectric.buildActivity(ArticleDetailFragmentActivity.class, shadowOf(stream).getNextStartedActivity()).setup().get();
		// Waits for the body fetched from the server, which the refreshed list lacks, before the
		// title markup is checked.
		waitFor(() -> shown(page) != null && shown(page).contains("full text"));
		assertTrue(shown(page).contains("\">Drawing with &lt;canvas&gt;</a></div>"));
		// File access must be off on the article's web view.
		assertFalse(((WebView) shownPage(page).findViewById(R.id.article_webView)).getSettings().getAllowFileAccess());
	}

	@Test
	public void anArticleTheServerNoLongerHasShowsItsMessageAndClosesThePage() throws Exception {
		signedInUser();
		InterestArticle stream = refreshedStream();
		View list = stream.findViewById(R.id.interests_article_list);
		// Removing the article after the list has loaded leaves a row whose body fetch the server
		// can no longer answer.
		server.data.getJSONArray("articles").remove(2); // article 103

		row(list, "Ten years of a tiny text editor").performClick();
		ArticleDetailFragmentActivity page = Robolectric.buildActivity(ArticleDetailFragmentActivity.class, shadowOf(stream).getNextStartedActivity()).setup().get();
		// On the failed fetch the page closes itself and leaves the toast checked below.
		waitFor(page::isFinishing);
		assertEquals("The article could not be fetched. Please refresh the feed.", ShadowToast.getTextOfLatestToast());
	}

	/** The Technology stream, pulled down once: its refreshed list holds no bodies, so a page fetches its article's. */
	private static InterestArticle refreshedStream() {
		InterestArticle stream = Robolectric.buildActivity(InterestArticle.class,
				new Intent().putExtra("INTEREST_ID", 1).putExtra("INTEREST_NAME", "Technology").putExtra("INTEREST_COUNT", 2)).setup().get();
		View list = stream.findViewById(R.id.interests_article_list);
		waitFor(() -> titles(list).size() == 3);
		pullDown(list);
		// Waits for the pull to finish, so that later taps hit rows of the refreshed list, which
		// hold no bodies.
		waitFor(() -> !((PullToRefreshListView) list).isRefreshing());
		return stream;
	}

	@Test
	public void theFollowButtonAddsAndRemovesTheBlogButKeepsTheLastOne() throws Exception {
		JSONObject user = signedInUser();
		// The user follows stream 1 with only blog 11, so the page for an article of blog 12
		// starts with the unfollow icon.
		user.put("INTERESTS", new JSONArray("[1]")).put("BLOGS", new JSONArray("[11]"));
		ArticleDetailFragmentActivity page = openFromStream(1, "Technology", "Ten years of a tiny text editor"); // of Open Code Weekly, 12
		ImageView follow = shownPage(page).findViewById(R.id.Followbtn);
		assertEquals(R.drawable.blog_unfollow, icon(follow));

		follow.performClick();
		// The icon is checked as ticked before the test waits for the toast. The stored [11,12] is
		// checked only after the toast.
		assertEquals(R.drawable.interest_selection_tick_hover, icon(follow));
		waitForToast("Blog added");
		assertEquals("[11,12]", user.getJSONArray("BLOGS").toString());

		follow.performClick();
		waitForToast("Blog removed");
		assertEquals(R.drawable.blog_unfollow, icon(follow));
		assertEquals("[11]", user.getJSONArray("BLOGS").toString());

		swipeToNext(page); // of Circuit Notes, 11, the only blog left
		ImageView last = shownPage(page).findViewById(R.id.Followbtn);
		// Unfollowing the only blog left is refused: the icon stays ticked and BLOGS keeps [11].
		last.performClick();
		waitForToast("You must follow atleast one blog");
		assertEquals(R.drawable.interest_selection_tick_hover, icon(last));
		assertEquals("[11]", user.getJSONArray("BLOGS").toString());
	}

	@Test
	public void followingABlogTheServerNoLongerHasFailsAndKeepsTheButton() throws Exception {
		JSONObject user = signedInUser();
		ArticleDetailFragmentActivity page = openFromStream(3, "Food", "Bread with four ingredients"); // of Kitchen Table, 31
		ImageView follow = shownPage(page).findViewById(R.id.Followbtn);
		// The blog is deleted after the page has opened, so the follow request fails. The icon
		// goes back to unfollowed and the user's default BLOGS list is untouched.
		server.data.getJSONArray("blogs").remove(4); // blog 31

		follow.performClick();
		waitForToast("Fail, Please try again");
		assertEquals(R.drawable.blog_unfollow, icon(follow));
		assertEquals("[11,12,21,22]", user.getJSONArray("BLOGS").toString());
	}

	@Test
	public void reportingAnArticleAsksFirstThenStoresTheReport() throws Exception {
		JSONObject user = signedInUser();
		ArticleDetailFragmentActivity page = openFromStream(2, "Travel", "Walking the old salt road");
		shadowOf(page).clickMenuItem(R.id.report);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Report a problem with this article?", ((TextView) dialog.findViewById(R.id.edt_contact_us_description)).getText().toString());
		// In the report dialog, the confirming button labelled Yes has the id contact_us_cancel.
		// Tapping it closes the dialog, and the server stores one report holding article 201 and
		// the user's id.
		Button yes = dialog.findViewById(R.id.contact_us_cancel);
		assertEquals("Yes", yes.getText().toString());

		yes.performClick();
		assertFalse(dialog.isShowing());
		waitForToast("Reported successfully");
		JSONObject report = server.data.getJSONArray("reports").getJSONObject(0);
		assertEquals(201, report.getLong("ARTICLES_ID"));
		assertEquals(user.getLong("USER_ID"), report.getLong("USER_ID"));
	}

	@Test
	public void sharingAnArticleOffersItsTitleAndSharedLink() throws Exception {
		signedInUser();
		ArticleDetailFragmentActivity page = openFromStream(2, "Travel", "Walking the old salt road");
		shadowOf(page).clickMenuItem(R.id.share);
		Intent chooser = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Canword", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		// The chooser wraps a send intent whose text joins the title and the article's shared link
		// with " - ".
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Check this out!", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Walking the old salt road - http://127.0.0.1:8765/s/201", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void theBlogsNameOpensTheBlogsArticles() throws Exception {
		signedInUser();
		ArticleDetailFragmentActivity page = openFromStream(2, "Travel", "Walking the old salt road");
		WebView web = shownPage(page).findViewById(R.id.article_webView);
		// The test calls the web view client's onPageFinished itself to mark the page as drawn,
		// since the blog bar is only expected to be visible after that.
		shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank"); // the web view has drawn the page
		View blogBar = shownPage(page).findViewById(R.id.article_blog_selection_container);
		assertEquals(View.VISIBLE, blogBar.getVisibility());

		// The bar opens BlogsArticles with the article's blog id and title as extras.
		blogBar.performClick();
		Intent blog = shadowOf(page).getNextStartedActivity();
		assertEquals(BlogsArticles.class.getName(), blog.getComponent().getClassName());
		assertEquals(21, blog.getIntExtra("BLOG_ID", 0));
		assertEquals("Slow Roads", blog.getStringExtra("BLOG_TITLE"));
	}

	/** Opens a stream's list and reads the article with that title. */
	private ArticleDetailFragmentActivity openFromStream(int interest, String name, String title) {
		// Always passes INTEREST_COUNT 2 and waits only until the wanted title is among the rows,
		// then builds the page from the intent the tap started.
		InterestArticle stream = Robolectric.buildActivity(InterestArticle.class,
				new Intent().putExtra("INTEREST_ID", interest).putExtra("INTEREST_NAME", name).putExtra("INTEREST_COUNT", 2)).setup().get();
		View list = stream.findViewById(R.id.interests_article_list);
		waitFor(() -> titles(list).contains(title));
		row(list, title).performClick();
		ArticleDetailFragmentActivity page = Robolectric.buildActivity(ArticleDetailFragmentActivity.class, shadowOf(stream).getNextStartedActivity()).setup().get();
		shownHtml(page);
		return page;
	}

	/** Drags the page leftwards by most of its width and lets go, as a finger swipes. */
	private static void swipeToNext(ArticleDetailFragmentActivity page) {
		ViewPager pager = page.findViewById(R.id.myfivepanelpager);
		// The expected page is exactly one past the current one.
		int next = pager.getCurrentItem() + 1;
		int width = pager.getWidth();
		long t = SystemClock.uptimeMillis();
		// Worked example for a pager 300 px wide: the finger goes down at x 290, moves left in 10
		// px steps from 280 to 10 at 20 to 290 ms after t, and lifts at 10 at 300 ms, all at y
		// 100.
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, width - 10, 100, 0));
		for (int x = width - 20; x >= 10; x -= 10) {
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + width - x, MotionEvent.ACTION_MOVE, x, 100, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + width, MotionEvent.ACTION_UP, 10, 100, 0));
		// A single swipe must advance the pager by one page, no more.
		assertEquals(next, pager.getCurrentItem());
	}
}
