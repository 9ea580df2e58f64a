/*
 * Robolectric tests that walk a guest from the welcome screen through the interests grid, an
 * interest's timeline and the article reader, checking the titles, the reader's HTML, the theme
 * settings and the log-in prompt. Each helper builds the next activity from the intent the
 * previous one started, then waits until it has loaded. So guestAccess comes first, then
 * openInterest, then openFirstArticle. Articles are read from the test server's data, which tests
 * edit before acting, and from the static GuestAceess_TImeline.test_article_class_list. Results
 * are handed back by hand with receiveResult to follow how each screen closes the one that opened
 * it.
 */
package com.pelnonex.android.canword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnonex.android.canword.guestaccess.GuestAccess_ArticleDetailFragmentActivity;
import com.pelnonex.android.canword.guestaccess.GuestAccess_ParentActivity;
import com.pelnonex.android.canword.guestaccess.GuestAceess_TImeline;
import com.pelnonex.android.canword.guestaccess.GuestaceessInterestActivity;

/** Guest access: the interests grid, the guest timeline, the guest reader, the theme screen and the log-in prompt. */
public class GuestTest extends AppTestCase {

	/**
	 * answerPrompt compares the dialog's text with this string exactly, so any change to the
	 * wording fails every prompt test.
	 */
	private static final String PROMPT = "You need to be logged in to use this feature. Do you want to log in?";

	@Test
	public void guestBrowsesAnInterestRefreshesAndPicksAnother() throws Exception {
		GuestaceessInterestActivity interests = guestAccess();
		GuestAccess_ParentActivity technology = openInterest(interests, "Technology");
		assertEquals(List.of("Ten years of a tiny text editor", "A battery that charges in minutes", "Why small chips run cooler"), titles());

		// Adds a fourth article to the server data after the timeline has loaded, so only a
		// refresh can bring it in; the test expects it to come back first in the list.
		server.data.getJSONArray("articles").put(new JSONObject().put("ARTICLE_ID", 104).put("BLOG_ID", 12).put("ARTICLE_TITLE", "A new compiler release")
				.put("ARTICLE_DESCRIPTION", "<p>Out today.</p>").put("ARTICLE_LINK", "http://127.0.0.1:8765/web/104").put("ARTICLE_PIC_LINK", "")
				.put("ARTICLE_DATE", "Wed Dec 16 08:00:00 +0000 2026").put("ARTICLE_SHARED_LINK", "http://127.0.0.1:8765/s/104"));
		// Pulling the list down asks for the feed again; the wait then holds until the static list
		// grows from 3 to 4.
		pullDown(technology.findViewById(R.id.timeline_article_list));
		waitFor(() -> titles().size() == 4);
		assertEquals("A new compiler release", titles().get(0));
		// Checks the list rows on screen as well as the static list, so a refresh that updates the
		// data but not the adapter fails here.
		assertTrue(rowTitles(technology).contains("A new compiler release"));

		// Back finishes only the timeline; the grid stays open, so a second interest can be tapped
		// on the same activity.
		technology.onBackPressed();
		assertTrue(technology.isFinishing());
		openInterest(interests, "Travel");
		assertEquals(List.of("Walking the old salt road", "Three harbours in one weekend", "Night trains, slowly"), titles());
	}

	@Test
	public void guestReadsAnArticleFetchingItsBodyAndSharesIt() throws Exception {
		GuestAccess_ParentActivity timeline = openInterest(guestAccess(), "Technology");
		GuestAccess_ArticleDetailFragmentActivity reader = openFirstArticle(timeline);
		String page = page(reader);
		assertTrue(page.contains("<p>Ten years of a tiny text editor.</p>"));
		// The reader's page carries the blog name and the default dark background.
		assertTrue(page.contains("Open Code Weekly") && page.contains("background:#000"));
		// After the reader opens, the stored description is the full body, not the short summary
		// the feed gave, so opening an article replaces it in the shared list.
		assertEquals("<p>Ten years of a tiny text editor.</p><p>This is the full text of the article, with a <a href=\"http://127.0.0.1:8765/web/103\">link</a> to its source.</p>",
				GuestAceess_TImeline.test_article_class_list.get(0).getDescription());

		// Share starts a chooser that wraps an ACTION_SEND intent whose text is the title, a dash
		// and the shared link.
		shadowOf(reader).clickMenuItem(R.id.guestAccess_share);
		Intent chooser = shadowOf(reader).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Ten years of a tiny text editor - http://127.0.0.1:8765/s/103", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aTitleWithMarkupInItShowsAsTextInTheGuestReader() throws Exception {
		// The title is stored already escaped; the page must keep the entities so the WebView
		// shows the tag as text and does not parse it.
		server.find("articles", "ARTICLE_ID", 103).put("ARTICLE_TITLE", "Drawing with &lt;canvas&gt;");
		String page = page(openFirstArticle(openInterest(guestAccess(), "Technology")));
		assertTrue(page.contains("\">Drawing with &lt;canvas&gt;</a></div>"));
	}

	@Test
	public void guestThemeScreenSetsTheReadersThemeAndSize() throws Exception {
		GuestAccess_ParentActivity parent = openInterest(guestAccess(), "Technology");
		// Drawer item 1 opens the theme screen; idling the main looper lets the fragment change
		// run before its views are looked up.
		shadowOf(parent.mDrawerList).performItemClick(1);
		shadowOf(Looper.getMainLooper()).idle();
		parent.findViewById(R.id.white_theme).performClick();
		parent.findViewById(R.id.large_txt_container).performClick();
		assertEquals(View.VISIBLE, parent.findViewById(R.id.white_theme_img_selector).getVisibility());
		assertEquals(View.VISIBLE, parent.findViewById(R.id.large_txt_selector).getVisibility());

		// Drawer item 0 returns to the timeline; a reader opened after that uses the white
		// background and the 26px title of the large size.
		shadowOf(parent.mDrawerList).performItemClick(0);
		String page = page(openFirstArticle(parent));
		assertTrue(page.contains("background:#FFF") && page.contains(".aTitle { font-family:Roboto; font-size:26px; color:#000"));
	}

	@Test
	public void composeOnTheGuestTimelineAsksToLogInAndYesLeadsToTheWelcomeScreen() throws Exception {
		GuestaceessInterestActivity interests = guestAccess();
		GuestAccess_ParentActivity timeline = openInterest(interests, "Technology");
		// openInterest only peeked, so the intent is still queued here; it is kept to hand the
		// timeline's result back to the grid.
		Intent opened = shadowOf(interests).getNextStartedActivity();

		shadowOf(timeline).clickMenuItem(R.id.timeline_compose);
		// Later keeps the timeline open; only Yes closes it.
		answerPrompt(false);
		assertFalse(timeline.isFinishing());

		shadowOf(timeline).clickMenuItem(R.id.timeline_compose);
		answerPrompt(true);
		assertTrue(timeline.isFinishing());
		// The grid gets the timeline's result code and answers by starting the welcome screen and
		// finishing itself.
		shadowOf(interests).receiveResult(opened, shadowOf(timeline).getResultCode(), null);
		assertEquals(LoginActivity.class.getName(), shadowOf(interests).getNextStartedActivity().getComponent().getClassName());
		assertTrue(interests.isFinishing());
	}

	@Test
	public void facebookTwitterJournalAndReportInTheGuestReaderAskToLogIn() throws Exception {
		GuestaceessInterestActivity interests = guestAccess();
		GuestAccess_ParentActivity timeline = openInterest(interests, "Technology");
		Intent opened = shadowOf(interests).getNextStartedActivity();
		GuestAccess_ArticleDetailFragmentActivity reader = openFirstArticle(timeline);
		Intent read = shadowOf(timeline).getNextStartedActivity();

		// Each of these three items shows the prompt, and Later leaves the reader open every time.
		for (int item : new int[] { R.id.guestAccess_facebook, R.id.guestAccess_twitter, R.id.guestAccess_journal }) {
			shadowOf(reader).clickMenuItem(item);
			answerPrompt(false);
			assertFalse(reader.isFinishing());
		}
		shadowOf(reader).clickMenuItem(R.id.guestAccess_report);
		answerPrompt(true);
		assertTrue(reader.isFinishing());

		// The result travels reader to timeline to grid, each one finishing, until the grid starts
		// LoginActivity.
		shadowOf(timeline).receiveResult(read, shadowOf(reader).getResultCode(), null);
		assertTrue(timeline.isFinishing());
		shadowOf(interests).receiveResult(opened, shadowOf(timeline).getResultCode(), null);
		assertEquals(LoginActivity.class.getName(), shadowOf(interests).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aTapWithoutConnectionIsRetriedFromTheBannerForThatInterest() throws Exception {
		GuestaceessInterestActivity interests = guestAccess();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Keeps the live network info so the connection can be restored after the offline tap.
		NetworkInfo online = cm.getActiveNetworkInfo();
		// A null active network makes the tap count as offline: a toast appears and no activity
		// starts.
		shadowOf(cm).setActiveNetworkInfo(null);
		cell(interests, "Travel").performClick();
		assertEquals("Please check internet connection", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(interests).getNextStartedActivity());

		shadowOf(cm).setActiveNetworkInfo(online);
		TextView banner = (TextView) interests.findViewById(R.id.interest_no_internet_banner);
		assertEquals(View.VISIBLE, banner.getVisibility());
		// The banner retries the interest tapped while offline, Travel, with the same request code
		// 1000 a direct tap uses.
		banner.performClick();
		ShadowActivity.IntentForResult started = shadowOf(interests).peekNextStartedActivityForResult();
		assertEquals(1000, started.requestCode);
		showTimeline(started.intent);
		assertEquals(List.of("Walking the old salt road", "Three harbours in one weekend", "Night trains, slowly"), titles());
	}

	@Test
	public void anArticleThatIsGoneClosesTheReaderButTheGuestStays() throws Exception {
		GuestAccess_ParentActivity timeline = openInterest(guestAccess(), "Technology");
		JSONArray articles = server.data.getJSONArray("articles");
		// Removes article 103 after the timeline has loaded, so its row still shows while fetching
		// its body from the server fails.
		for (int i = 0; i < articles.length(); i++) {
			if (articles.getJSONObject(i).getLong("ARTICLE_ID") == 103) { // the newest, the first row
				articles.remove(i);
			}
		}
		View first = rows(timeline).get(0);
		first.findViewById(R.id.article_container).performClick();
		Intent read = shadowOf(timeline).getNextStartedActivity();
		GuestAccess_ArticleDetailFragmentActivity reader = Robolectric.buildActivity(GuestAccess_ArticleDetailFragmentActivity.class, read).setup().get();
		// The reader closes itself when the article cannot be fetched.
		waitFor(reader::isFinishing);
		assertEquals("The article could not be fetched. Please refresh the feed.", ShadowToast.getTextOfLatestToast());
		shadowOf(timeline).receiveResult(read, shadowOf(reader).getResultCode(), null);
		// Unlike the log-in answer, this result does not close the timeline, so the guest stays on
		// it.
		assertFalse(timeline.isFinishing());
	}

	// ---- the steps a guest takes

	/** The welcome screen's guest access button, then the interests grid once it has loaded. */
	private GuestaceessInterestActivity guestAccess() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Clicking before the guest button is shown would miss it.
		waitFor(() -> login.findViewById(R.id.guest_access).isShown());
		login.findViewById(R.id.guest_access).performClick();
		// Taking guest access finishes the welcome screen; its started intent then opens the grid.
		assertTrue(login.isFinishing());
		Intent next = shadowOf(login).getNextStartedActivity();
		GuestaceessInterestActivity interests = Robolectric.buildActivity(GuestaceessInterestActivity.class, next).setup().get();
		GridView grid = (GridView) interests.findViewById(R.id.registration_interest_grid);
		// Waiting for as many grid cells as the server has interests makes sure every cell can be
		// found by name.
		int count = server.data.getJSONArray("interests").length();
		waitFor(() -> grid.getChildCount() == count);
		return interests;
	}

	private static View cell(GuestaceessInterestActivity interests, String name) {
		// Finds the grid cell whose interest_name text equals the name; a missing name fails with
		// an AssertionError, not a NullPointerException.
		View cell = row((GridView) interests.findViewById(R.id.registration_interest_grid), R.id.interest_name, name);
		if (cell == null) {
			throw new AssertionError("no cell " + name);
		}
		// The inner container is the view the tests tap, not the whole cell.
		return cell.findViewById(R.id.iterest_item_grid_container);
	}

	/** Taps an interest of the grid: its guest timeline opens (for request 1000) and loads. */
	private GuestAccess_ParentActivity openInterest(GuestaceessInterestActivity interests, String name) {
		cell(interests, name).performClick();
		// Peek leaves the intent queued, so tests can still take it with getNextStartedActivity to
		// pass a result back.
		ShadowActivity.IntentForResult started = shadowOf(interests).peekNextStartedActivityForResult();
		assertEquals(1000, started.requestCode);
		return showTimeline(started.intent);
	}

	private GuestAccess_ParentActivity showTimeline(Intent intent) {
		GuestAccess_ParentActivity parent = Robolectric.buildActivity(GuestAccess_ParentActivity.class, intent).setup().get();
		// Waits for both the list rows and the static list, because titles() reads the static list
		// and tests compare it right away.
		waitFor(() -> rows(parent).size() > 0 && titles().size() > 0);
		return parent;
	}

	/** Taps the first article of the timeline: the guest reader opens (for request 2000) and shows its page. */
	private GuestAccess_ArticleDetailFragmentActivity openFirstArticle(GuestAccess_ParentActivity parent) {
		// Rows may not yet be laid out when the timeline is passed in after other steps, such as
		// the theme screen.
		waitFor(() -> rows(parent).size() > 0);
		rows(parent).get(0).findViewById(R.id.article_container).performClick();
		ShadowActivity.IntentForResult started = shadowOf(parent).peekNextStartedActivityForResult();
		assertEquals(2000, started.requestCode);
		GuestAccess_ArticleDetailFragmentActivity reader = Robolectric.buildActivity(GuestAccess_ArticleDetailFragmentActivity.class, started.intent).setup().get();
		waitFor(() -> page(reader) != null);
		return reader;
	}

	/** The page the reader's current article shows. */
	private static String page(GuestAccess_ArticleDetailFragmentActivity reader) {
		// FragmentPagerAdapter tags each page as android:switcher, the pager id and the position,
		// so this finds page 0.
		android.support.v4.app.Fragment page = reader.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.myfivepanelpager + ":0");
		// Returns null until the fragment and its view exist, so waitFor keeps polling instead of
		// failing.
		if (page == null || page.getView() == null) {
			return null;
		}
		WebView web = (WebView) page.getView().findViewById(R.id.article_webView);
		// Null until the WebView has been given data, so the page is read only after loadData.
		return shadowOf(web).getLastLoadData() == null ? null : shadowOf(web).getLastLoadData().data;
	}

	/** Answers the log-in prompt that is showing: Yes, or Later. */
	private static void answerPrompt(boolean yes) {
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		assertEquals(PROMPT, ((TextView) prompt.findViewById(R.id.edt_contact_us_description)).getText().toString());
		// Yes is the contact_us_sent button and Later is contact_us_cancel in the prompt's layout.
		prompt.findViewById(yes ? R.id.contact_us_sent : R.id.contact_us_cancel).performClick();
		assertFalse(prompt.isShowing());
	}

	private static List<String> titles() {
		List<String> titles = new ArrayList<String>();
		// A null static list, before any feed has loaded, gives an empty list, not an exception.
		for (int i = 0; GuestAceess_TImeline.test_article_class_list != null && i < GuestAceess_TImeline.test_article_class_list.size(); i++) {
			titles.add(GuestAceess_TImeline.test_article_class_list.get(i).getTitle());
		}
		return titles;
	}

	/** The article rows the timeline list shows. */
	private static List<View> rows(Activity parent) {
		// A missing list also gives an empty result, which keeps waitFor conditions false rather
		// than throwing.
		ListView list = (ListView) parent.findViewById(android.R.id.list);
		List<View> rows = new ArrayList<View>();
		for (int i = 0; list != null && i < list.getChildCount(); i++) {
			// Only children holding an article_container count as rows, so other list children are
			// skipped.
			if (list.getChildAt(i).findViewById(R.id.article_container) != null) {
				rows.add(list.getChildAt(i));
			}
		}
		return rows;
	}

	private static List<String> rowTitles(Activity parent) {
		List<String> titles = new ArrayList<String>();
		for (View row : rows(parent)) {
			// Reads each row's title view, in the order the rows are laid out.
			titles.add(text(row, R.id.title));
		}
		return titles;
	}
}
