/*
 * Drives the main activity through Robolectric against the test server's data in server.data and
 * checks what the timeline, drawer, stream grid, theme screen and reminder alarm show, and what
 * they write back to the server or to shared preferences. Each test signs a user in first, builds
 * ParentActivity, then reads results from ListInitialisation.test_article_class_list, a static
 * list the screens fill, and from preference files such as TimelinePref. Loads finish
 * asynchronously, so tests wait with waitFor or waitForToast before asserting. The reminder
 * helpers fire the scheduled alarm by hand and read the notification it posts.
 */
package com.pelnonex.android.canword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import android.app.AlarmManager;
import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelnonex.android.canword.adapter.ListInitialisation;

/** The main screen: its timeline and notice card, drawer, streams, theme screen and the reminder notification. */
public class MainScreenTest extends AppTestCase {

	/**
	 * setup() takes the activity through create, start and resume to a visible state and returns
	 * the live instance.
	 */
	private ParentActivity openMainScreen() {
		return Robolectric.buildActivity(ParentActivity.class).setup().get();
	}

	/**
	 * The timeline view is a pull-to-refresh wrapper; the rows and header views sit in the
	 * ListView it wraps.
	 */
	private static ListView timelineList(ParentActivity main) {
		return ((PullToRefreshListView) main.findViewById(R.id.timeline_article_list)).getRefreshableView();
	}

	/**
	 * Index 0 of the shared article list is the notice card, so title(1) is the newest article.
	 */
	private static String title(int index) {
		return ListInitialisation.test_article_class_list.get(index).getTitle();
	}

	/**
	 * The fragment now in the frame that each drawer item replaces.
	 */
	private static Fragment shown(ParentActivity main) {
		return main.getFragmentManager().findFragmentById(R.id.frame_container);
	}

	@Test
	public void timelineShowsTheFollowedBlogsNewestFirstAndTheCacheOnTheNextStart() throws Exception {
		signedInUser();
		ParentActivity main = openMainScreen();
		// Once the first article's row can be built, the timeline load has finished.
		waitFor(() -> row(timelineList(main), R.id.title, "Ten years of a tiny text editor") != null);

		// the notice card, then the six articles of blogs 11, 12, 21, 22 (not Food's), newest first
		View top = row(timelineList(main), R.id.title, "Ten years of a tiny text editor");
		assertEquals("Open Code Weekly", text(top, R.id.blog_name));
		// Seven entries: the notice card at index 0 plus six articles.
		assertEquals(7, ListInitialisation.test_article_class_list.size());
		assertEquals("http://127.0.0.1:8765/web/notice", ListInitialisation.test_article_class_list.get(0).getNotice());
		assertEquals("A battery that charges in minutes", title(2));
		assertEquals("Night trains, slowly", title(6));
		// TimelinePref keeps only the six articles under Data, without the notice card; this cache
		// feeds the second start below.
		assertEquals(6, new JSONArray(main.TimelinePref.getString("Data", "")).length());

		// the next start of the app shows the kept articles at once, without asking the server
		ListInitialisation.test_article_class_list.clear();
		server.data.put("articles", new JSONArray());
		ParentActivity again = openMainScreen();
		assertNotNull(row(timelineList(again), R.id.title, "Ten years of a tiny text editor"));
		assertEquals(6, ListInitialisation.test_article_class_list.size());
		// The loader stays hidden because the cached rows were shown without waiting for a load.
		assertEquals(View.GONE, again.findViewById(R.id.timeline_loader).getVisibility());
	}

	@Test
	public void pullingTheTimelineDownFetchesItAgain() throws Exception {
		signedInUser();
		ParentActivity main = openMainScreen();
		waitFor(() -> ListInitialisation.test_article_class_list.size() == 7);

		// Adds article 104 as a copy of the first server article with a new id, title and date.
		server.data.getJSONArray("articles").put(new JSONObject(server.data.getJSONArray("articles").getJSONObject(0).toString())
				.put("ARTICLE_ID", 104).put("ARTICLE_TITLE", "Fresh from the lab").put("ARTICLE_DATE", "Wed Dec 16 08:00:00 +0000 2026"));
		pullDown(main.findViewById(R.id.timeline_article_list));
		// Eight entries: the notice card, the six earlier articles and the new one.
		waitFor(() -> ListInitialisation.test_article_class_list.size() == 8);

		// Newest first puts the new article right after the notice card.
		assertEquals("Fresh from the lab", title(1));
		assertTrue(main.TimelinePref.getString("Data", "").contains("Fresh from the lab"));
		assertFalse(((PullToRefreshListView) main.findViewById(R.id.timeline_article_list)).isRefreshing());
	}

	@Test
	public void tappingAnArticleOpensItsPage() throws Exception {
		signedInUser();
		ParentActivity main = openMainScreen();
		waitFor(() -> row(timelineList(main), R.id.title, "Ten years of a tiny text editor") != null);

		// The click target is the row's article_container, not the row itself.
		row(timelineList(main), R.id.title, "Ten years of a tiny text editor").findViewById(R.id.article_container).performClick();

		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ArticleDetailFragmentActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("Timeline_articles", next.getStringExtra("SECTION"));
		// POSITION is the index in the shared list, so the first article after the notice card is
		// 1.
		assertEquals(1, next.getIntExtra("POSITION", -1));
	}

	@Test
	public void aTimelineTheServerRefusesShowsItsMessageAndTheEmptyText() throws Exception {
		signedInUser();
		// Emptying the users makes the server refuse the signed-in account's timeline request.
		server.data.put("users", new JSONArray()); // the account is gone from the server
		ParentActivity main = openMainScreen();
		waitForToast("Fail to load please check");

		assertEquals(View.VISIBLE, main.findViewById(R.id.timeline_nodata_txt).getVisibility());
		assertEquals(0, ListInitialisation.test_article_class_list.size());
		// IsTimelineHavingData stays 0 because nothing was loaded.
		assertEquals(0, main.TimelinePref.getInt("IsTimelineHavingData", 0));
	}

	@Test
	public void withoutNetworkTheBannerShowsAndATapOnItRetries() throws Exception {
		signedInUser();
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is saved so it can be restored later; setting null makes the
		// app see no connection at start.
		android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		ParentActivity main = openMainScreen();
		View banner = main.findViewById(R.id.timeline_no_internet_banner);

		assertEquals("Please check internet connection", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.timeline_nodata_txt).getVisibility());

		// Restoring the network before the tap lets the retry reach the server.
		shadowOf(connectivity).setActiveNetworkInfo(network);
		banner.performClick();
		// The retry fills the list with the notice card and six articles, after which the banner
		// and the empty text hide.
		waitFor(() -> ListInitialisation.test_article_class_list.size() == 7);
		assertEquals(View.GONE, banner.getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.timeline_nodata_txt).getVisibility());
		assertEquals(View.VISIBLE, timelineList(main).getVisibility());
	}

	@Test
	public void closingTheNoticeCardRemovesItForThatUserOnly() throws Exception {
		JSONObject user = signedInUser();
		// A second user on the server, who must keep the notice after the first user closes it.
		JSONObject other = server.newUser(1, "Otto Other", "otto@example.com", "secret2");
		ParentActivity main = openMainScreen();
		waitFor(() -> row(timelineList(main), R.id.title, "Ten years of a tiny text editor") != null);
		// The first row after the pull-to-refresh header views is the notice card.
		View card = timelineList(main).getChildAt(timelineList(main).getHeaderViewsCount());
		assertEquals(View.VISIBLE, card.findViewById(R.id.article_webview_container).getVisibility());
		assertEquals("http://127.0.0.1:8765/web/notice", shadowOf((android.webkit.WebView) card.findViewById(R.id.article_webview)).getLastLoadedUrl());

		// Closing sends a request that clears NOTICE on the signed-in user's server record, and
		// the test waits for that change.
		card.findViewById(R.id.webviewclosebtn).performClick();
		waitFor(() -> "".equals(user.optString("NOTICE")));

		// The card leaves the list at once, so index 0 is now the first article.
		assertEquals("Ten years of a tiny text editor", title(0));
		assertEquals("http://127.0.0.1:8765/web/notice", other.getString("NOTICE"));
		// A fresh pull shows that the server no longer sends this user a notice: six articles and
		// an empty notice at index 0.
		pullDown(main.findViewById(R.id.timeline_article_list));
		waitFor(() -> !((PullToRefreshListView) main.findViewById(R.id.timeline_article_list)).isRefreshing());
		assertEquals(6, ListInitialisation.test_article_class_list.size());
		assertEquals("", ListInitialisation.test_article_class_list.get(0).getNotice());
	}

	@Test
	public void eachDrawerItemOpensItsScreen() throws Exception {
		signedInUser();
		ParentActivity main = openMainScreen();
		assertTrue(shown(main) instanceof TimelineFragment);

		// This order matches the drawer: position 0 is the timeline, 1 the streams, 4 Twitter, 6
		// the theme screen, 7 settings.
		Class<?>[] screens = { TimelineFragment.class, InterestFragment.class, JournalFragment.class, FacebookFragment.class,
				TwitterFragment.class, InstagramFragment.class, ThemeChanger.class, SettingFragment.class };
		// Each screen also sets the action bar title to its drawer entry's text.
		String[] titles = main.getResources().getStringArray(R.array.nav_drawer_items);
		for (int position = 0; position < screens.length; position++) {
			openDrawerItem(main, position);
			assertEquals(screens[position], shown(main).getClass());
			assertEquals(titles[position], main.getActionBar().getTitle());
		}
	}

	@Test
	public void theDrawerToggleOpensAndClosesTheDrawer() throws Exception {
		signedInUser();
		ParentActivity main = openMainScreen();
		assertFalse(main.mDrawerLayout.isDrawerOpen(main.mDrawerList));

		// The home item drives the drawer toggle; open, the title becomes the app name, and a
		// second tap closes the drawer and restores the screen title.
		shadowOf(main).clickMenuItem(android.R.id.home);
		waitFor(() -> slid(main, true));
		assertEquals("Canword", main.getActionBar().getTitle());
		shadowOf(main).clickMenuItem(android.R.id.home);
		waitFor(() -> slid(main, false));
		assertEquals("Timeline", main.getActionBar().getTitle());
	}

	/** Whether the drawer has slid open or shut; the test steps its slide, as each drawn frame would. */
	private static boolean slid(ParentActivity main, boolean open) {
		main.mDrawerLayout.computeScroll();
		return main.mDrawerLayout.isDrawerOpen(main.mDrawerList) == open;
	}

	@Test
	public void streamsShowTheTicksAndDoneSavesTheChange() throws Exception {
		JSONObject user = signedInUser();
		ParentActivity main = openMainScreen();
		// Drawer position 1 is the stream screen.
		openDrawerItem(main, 1);
		GridView grid = (GridView) main.findViewById(R.id.stream_grid);
		// Food is the stream the user has not picked; once its cell exists the grid has loaded.
		waitFor(() -> row(grid, R.id.interest_name, "Food") != null);
		assertTicked(true, row(grid, R.id.interest_name, "Technology"));
		assertTicked(true, row(grid, R.id.interest_name, "Travel"));
		assertTicked(false, row(grid, R.id.interest_name, "Food"));

		// Each tap toggles one tick locally: Travel goes off and Food goes on, with nothing saved
		// yet.
		row(grid, R.id.interest_name, "Travel").findViewById(R.id.intrest_selection_button).performClick();
		row(grid, R.id.interest_name, "Food").findViewById(R.id.intrest_selection_button).performClick();
		assertTicked(false, row(grid, R.id.interest_name, "Travel"));
		assertTicked(true, row(grid, R.id.interest_name, "Food"));
		shadowOf(main).clickMenuItem(R.id.interest_edit_menu_done);
		waitForToast("Saved");

		// The saved ids follow the ticks: Technology 1 and Travel 2 were ticked before, so
		// swapping Travel for Food gives [1,3].
		assertEquals("[1,3]", user.getJSONArray("INTERESTS").toString());
		// Saving streams also changes the followed blogs: 31 is now followed and 21 no longer.
		assertTrue(canword.stub.StandInServer.contains(user.getJSONArray("BLOGS"), 31));
		assertFalse(canword.stub.StandInServer.contains(user.getJSONArray("BLOGS"), 21));
	}

	private static void assertTicked(boolean ticked, View cell) {
		// A tick is recognised by its drawable resource: hover when ticked, normal when not.
		int expected = ticked ? R.drawable.interest_selection_tick_hover : R.drawable.interest_selection_tick_normal;
		assertEquals(expected, icon((android.widget.ImageView) cell.findViewById(R.id.intrest_selection_button)));
	}

	@Test
	public void savingStreamsWithNoneTickedShowsItsMessage() throws Exception {
		JSONObject user = signedInUser();
		ParentActivity main = openMainScreen();
		openDrawerItem(main, 1);
		GridView grid = (GridView) main.findViewById(R.id.stream_grid);
		waitFor(() -> row(grid, R.id.interest_name, "Food") != null);

		// Unticking both picked streams leaves none, which Done must refuse.
		row(grid, R.id.interest_name, "Technology").findViewById(R.id.intrest_selection_button).performClick();
		row(grid, R.id.interest_name, "Travel").findViewById(R.id.intrest_selection_button).performClick();
		shadowOf(main).clickMenuItem(R.id.interest_edit_menu_done);

		assertEquals("Please select atleast 1 streams", ShadowToast.getTextOfLatestToast());
		// The server's list is unchanged, since nothing was saved.
		assertEquals("[1,2]", user.getJSONArray("INTERESTS").toString());
	}

	@Test
	public void tappingAStreamOpensItsArticles() throws Exception {
		signedInUser();
		ParentActivity main = openMainScreen();
		openDrawerItem(main, 1);
		GridView grid = (GridView) main.findViewById(R.id.stream_grid);
		waitFor(() -> row(grid, R.id.interest_name, "Food") != null);

		// The cell's container opens the stream, while the tick button inside it only toggles
		// selection.
		row(grid, R.id.interest_name, "Food").findViewById(R.id.iterest_item_grid_container).performClick();

		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(InterestArticle.class.getName(), next.getComponent().getClassName());
		// The intent carries the stream's id, name and count; for Food these are 3, "Food" and 2.
		assertEquals(3, next.getIntExtra("INTEREST_ID", 0));
		assertEquals("Food", next.getStringExtra("INTEREST_NAME"));
		assertEquals(2, next.getIntExtra("INTEREST_COUNT", 0));
	}

	@Test
	public void theThemeScreenKeepsItsChoicesAndTheArticlePageUsesThem() throws Exception {
		signedInUser();
		ParentActivity main = openMainScreen();
		// The timeline must be loaded so that the article page below can find position 1 in the
		// shared list.
		waitFor(() -> ListInitialisation.test_article_class_list.size() == 7);
		openDrawerItem(main, 6);
		SharedPreferences setting = main.getSharedPreferences("webpage_Setting", 0);
		// Both settings start at 1 in the webpage_Setting preferences.
		assertEquals(1, setting.getInt("WEBTHEME", 0));
		assertEquals(1, setting.getInt("WEBTEXTSIZE", 0));

		main.findViewById(R.id.white_theme).performClick();
		main.findViewById(R.id.large_txt_container).performClick();
		// Each tap writes its choice at once, without a save step: the white theme is 2 and large
		// text is 3.
		assertEquals(2, setting.getInt("WEBTHEME", 0));
		assertEquals(3, setting.getInt("WEBTEXTSIZE", 0));
		assertEquals(View.VISIBLE, main.findViewById(R.id.white_theme_img_selector).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.large_txt_selector).getVisibility());

		Intent open = new Intent(main, ArticleDetailFragmentActivity.class).putExtra("SECTION", "Timeline_articles").putExtra("POSITION", 1);
		// A new article page reads the saved theme; under the white theme the blog name is drawn
		// in black.
		ArticleDetailFragmentActivity page = Robolectric.buildActivity(ArticleDetailFragmentActivity.class, open).setup().get();
		assertEquals(Color.BLACK, ((TextView) page.findViewById(R.id.article_blog_name_bottom)).getCurrentTextColor());
	}

	/** Days from now until the reminder alarm goes off. */
	private static long daysToReminder(AlarmManager alarms) {
		// Divides the remaining milliseconds by one day, 86,400,000, and rounds, so a trigger 23.5
		// hours away counts as 1 day.
		return Math.round((shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs() - System.currentTimeMillis()) / (24 * 3600000.0));
	}

	/** Lets the scheduled reminder go off and answers the "Canword" notification it posts. */
	private static Notification remind(AlarmManager alarms) throws Exception {
		// Sending the alarm's PendingIntent delivers it as the alarm would, without waiting for
		// its time.
		shadowOf(alarms).peekNextScheduledAlarm().operation.send();
		// Idling the main looper runs whatever the delivery queued there, so the notification
		// exists before it is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is looked up by id 1; null means none is posted.
		return shadowOf(notifications).getNotification(1);
	}

	@Test
	public void theMainScreenSetsTheReminderWhoseNotificationOpensTheMainScreen() throws Exception {
		signedInUser();
		openMainScreen();
		AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		// The alarm's operation is the static ParentActivity.pendingIntent, which targets
		// AlarmReceiverActivity.
		assertEquals(ParentActivity.pendingIntent, shadowOf(alarms).peekNextScheduledAlarm().operation);
		assertEquals(AlarmReceiverActivity.class.getName(), shadowOf(ParentActivity.pendingIntent).getSavedIntent().getComponent().getClassName());
		// The first reminder is set one day ahead.
		assertEquals(1, daysToReminder(alarms));

		Notification note = remind(alarms);
		assertEquals("Canword", note.extras.getString(Notification.EXTRA_TITLE));
		// The first action is the read-later choice used in the next test.
		assertEquals("read Later", note.actions[0].title);
		// The content intent, replayed as a fresh ParentActivity, opens on the timeline.
		ParentActivity opened = Robolectric.buildActivity(ParentActivity.class, shadowOf(note.contentIntent).getSavedIntent()).setup().get();
		assertTrue(shown(opened) instanceof TimelineFragment);
	}

	@Test
	public void readLaterClearsTheNotificationAndSetsTheNextOneADayThenFourDaysLater() throws Exception {
		signedInUser();
		openMainScreen();
		AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		// Fires the first reminder and takes the saved intent of its read-later action.
		Intent later = shadowOf(remind(alarms).actions[0].actionIntent).getSavedIntent();

		// Running the read-later activity clears the notification and sets the next alarm.
		Robolectric.buildActivity(NotificationActivity.class, later).setup();
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		assertNull(shadowOf(notifications).getNotification(1));
		assertEquals(1, daysToReminder(alarms));

		// A second reminder followed by read-later pushes the next alarm four days ahead.
		Robolectric.buildActivity(NotificationActivity.class, shadowOf(remind(alarms).actions[0].actionIntent).getSavedIntent()).setup();
		assertEquals(4, daysToReminder(alarms));
		SharedPreferences callback = RuntimeEnvironment.getApplication().getSharedPreferences("callback_pref", 0);
		// The callback_pref values after two read-later taps: POS is 3 and COUNT is 4.
		assertEquals(3, callback.getInt("POS", 0));
		assertEquals(4, callback.getInt("COUNT", 0));
	}
}
