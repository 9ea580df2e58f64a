package com.pelnonex.android.canword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import canword.stub.StandInServer;

/** The Instagram tab: connecting, the feed and the popular list, likes, the likes and comments lists, video and sharing. */
public class InstagramTest extends AppTestCase {
	/**
	 * Kept so tests can pause, resume or destroy the running screen; openTab replaces it with a
	 * new one each time.
	 */
	private ActivityController<ParentActivity> controller;
	/**
	 * Still null before the first openTab of a test, which is how openTab knows to sign the reader
	 * in only once.
	 */
	private ParentActivity parent;

	@Test
	public void connectShowsTheFeedAndKeepsItForTheNextStart() throws Exception {
		openTab();
		assertTrue(parent.findViewById(R.id.btnConnect).isShown());
		ListView feed = connect();

		assertEquals(26, feed.getAdapter().getCount()); // the first 25 posts and the load-more row
		assertEquals("harbour.lights", text(row(feed, 0), R.id.instagram_user_name));
		assertEquals("Morning fog over the harbour", text(row(feed, 0), R.id.instagram_post_description));
		// The kept copy holds only the 25 posts, while the adapter counts 26, so the load-more row
		// exists only in the adapter.
		SharedPreferences kept = parent.getSharedPreferences("Instagramdatapref", 0);
		assertEquals(1, kept.getInt("IsInstagramHavingData", 0));
		assertEquals(25, new JSONArray(kept.getString("Data", "")).length());

		// the next start shows the kept feed without asking Instagram
		instagram().put("media", new JSONArray());
		// The old screen is torn down before openTab builds a new one; parent is already set, so
		// openTab skips signing in again.
		controller.pause().stop().destroy();
		openTab();
		ListView again = (ListView) parent.findViewById(R.id.lst);
		assertTrue(again.isShown());
		assertEquals(26, again.getAdapter().getCount());
		assertEquals("Morning fog over the harbour", text(row(again, 0), R.id.instagram_post_description));
	}

	@Test
	public void theMenuSwitchesToPopularAndBackAndRefreshLoadsNewPosts() throws Exception {
		openTab();
		ListView feed = connect();
		shadowOf(parent).clickMenuItem(R.id.instagram_switch);
		ListView popular = (ListView) parent.findViewById(R.id.lst_populor);
		// The popular list loads asynchronously, so the test polls until it reaches its full count
		// before checking which list is shown.
		waitFor(() -> popular.getAdapter().getCount() == 31);
		assertTrue(popular.isShown());
		assertFalse(feed.isShown());
		assertEquals("far.peaks", text(row(popular, 0), R.id.instagram_user_name)); // the most liked, not followed

		shadowOf(parent).clickMenuItem(R.id.instagram_switch);
		assertTrue(feed.isShown());
		instagram().getJSONArray("media").put(new JSONObject("{id: '3040_503', user: 503, type: 'image', caption: 'Fresh rolls',"
				+ " created_time: " + System.currentTimeMillis() / 1000 + ", image: '" + StandInServer.BASE + "/img/food.png', likes: [], comments: []}"));
		shadowOf(parent).clickMenuItem(R.id.instagram_refresh);
		waitFor(() -> "Fresh rolls".equals(text(row(feed, 0), R.id.instagram_post_description)));
		// The count stays at 26 after refresh, so the new post takes the top and the page still
		// holds 25 posts plus the load-more row.
		assertEquals(26, feed.getAdapter().getCount());
	}

	@Test
	public void scrollingToTheEndLoadsTheOlderPosts() throws Exception {
		openTab();
		ListView feed = connect();
		// Each drag moves the finger 300 pixels upward, scrolling down. The loop stops once the
		// last row is visible, or after 100 drags so a stuck list cannot hang the test.
		for (int i = 0; i < 100 && feed.getLastVisiblePosition() < feed.getCount() - 1; i++) {
			drag(feed, feed.getHeight() - 20, feed.getHeight() - 320);
		}
		waitFor(() -> feed.getAdapter().getCount() == 29); // all 28 posts and the load-more row
		// Row 27 is the 28th and oldest post; row 24 ends the first page, so the older page was
		// appended after it and not put in its place.
		assertEquals("Bread, attempt 1", text(row(feed, 27), R.id.instagram_post_description));
		assertEquals("Harbour walk, day 4", text(row(feed, 24), R.id.instagram_post_description));
	}

	@Test
	public void likeAndUnlikeByButtonAndByDoubleTap() throws Exception {
		openTab();
		ListView feed = connect();
		assertEquals("2", text(row(feed, 0), R.id.instagram_like_count));

		row(feed, 0).findViewById(R.id.instagram_like).performClick();
		waitFor(() -> "3".equals(text(row(feed, 0), R.id.instagram_like_count)));
		assertEquals(R.drawable.instagram_like_hover, mark(row(feed, 0)));
		assertTrue(likers("3028_502").contains("501"));

		row(feed, 0).findViewById(R.id.instagram_like).performClick();
		waitFor(() -> "2".equals(text(row(feed, 0), R.id.instagram_like_count)));
		assertEquals(R.drawable.instagram_like_normal, mark(row(feed, 0)));
		assertFalse(likers("3028_502").contains("501"));

		// Two clicks in a row on the picture act as the double tap that likes the post.
		row(feed, 0).findViewById(R.id.picture).performClick();
		row(feed, 0).findViewById(R.id.picture).performClick();
		waitFor(() -> "3".equals(text(row(feed, 0), R.id.instagram_like_count)));
		assertEquals(R.drawable.instagram_like_hover, mark(row(feed, 0)));
		assertTrue(likers("3028_502").contains("501"));
	}

	@Test
	public void aDoubleTapNeverUnlikesAndARefusedLikeLeavesThePostAsItWas() throws Exception {
		openTab();
		ListView feed = connect();
		row(feed, 0).findViewById(R.id.instagram_like).performClick();
		waitFor(() -> "3".equals(text(row(feed, 0), R.id.instagram_like_count)));
		// A double tap on a post this reader already likes; the count is checked later to still
		// read 3.
		row(feed, 0).findViewById(R.id.picture).performClick();
		row(feed, 0).findViewById(R.id.picture).performClick();

		// the post was deleted on Instagram: the like is refused, the count stays and the mark goes back
		JSONArray media = instagram().getJSONArray("media");
		// Walking backwards keeps the indexes of the elements not yet visited valid after each
		// remove.
		for (int i = media.length() - 1; i >= 0; i--) {
			if (media.getJSONObject(i).getString("id").equals("3026_502")) {
				media.remove(i);
			}
		}
		assertEquals("Boats in a row", text(row(feed, 2), R.id.instagram_post_description));
		row(feed, 2).findViewById(R.id.instagram_like).performClick();
		// The mark flips to liked before the server answers. The waitFor after it shows that the
		// refusal then sets the mark back.
		assertEquals(R.drawable.instagram_like_hover, mark(row(feed, 2)));
		waitFor(() -> mark(row(feed, 2)) == R.drawable.instagram_like_normal);
		assertEquals("0", text(row(feed, 2), R.id.instagram_like_count));
		assertEquals("3", text(row(feed, 0), R.id.instagram_like_count)); // still liked after the double tap
		assertTrue(likers("3028_502").contains("501"));
	}

	@Test
	public void theLikesListAndTheCommentsListOfAPost() throws Exception {
		openTab();
		ListView feed = connect();
		row(feed, 0).findViewById(R.id.instagram_like).performClick();
		waitFor(() -> "3".equals(text(row(feed, 0), R.id.instagram_like_count)));

		row(feed, 0).findViewById(R.id.instagram_like_container).performClick();
		Instagram_Like_Users_List likes = started(Instagram_Like_Users_List.class);
		ListView likers = (ListView) likes.findViewById(R.id.like_user_list);
		// Rows count only once the loader is hidden, so both conditions are polled together; three
		// likers means the two earlier ones plus this reader.
		waitFor(() -> likes.findViewById(R.id.instagram_like_list_loder).getVisibility() == View.GONE && likers.getChildCount() == 3);
		assertEquals("kitchen.table", text(likers.getChildAt(0), R.id.liked_user_username));
		assertEquals("Ines Moreau", text(likers.getChildAt(1), R.id.liked_user_fullname));
		assertEquals("rita.reads", text(likers.getChildAt(2), R.id.liked_user_username)); // the like just made

		// a post with a comment and no likes: its likes open nothing, its comments open the list
		row(feed, 2).findViewById(R.id.instagram_like_container).performClick();
		// Null means the tap on a post with no likes started no screen at all.
		assertNull(shadowOf(parent).getNextStartedActivity());
		row(feed, 2).findViewById(R.id.instagram_comment_container).performClick();
		Instagram_Comment_Users_List comments = started(Instagram_Comment_Users_List.class);
		ListView list = (ListView) comments.findViewById(R.id.like_user_list);
		waitFor(() -> comments.findViewById(R.id.instagram_like_list_loder).getVisibility() == View.GONE && list.getChildCount() == 1);
		assertEquals("kitchen.table", text(list.getChildAt(0), R.id.liked_user_username));
		assertEquals("Love the colours", text(list.getChildAt(0), R.id.liked_user_fullname));
		assertTrue(list.getChildAt(0).findViewById(R.id.liked_user_time).isShown());
	}

	@Test
	public void aVideoPlaysInAPlayerAndAPostsLinkIsShared() throws Exception {
		openTab();
		ListView feed = connect();
		// Row 1 holds the video post 3027_503; its picture tap hands the mp4 to an outside player
		// and does not play it in the row.
		row(feed, 1).findViewById(R.id.picture).performClick();
		Intent play = shadowOf(parent).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("video/mp4", play.getType());
		assertEquals(StandInServer.BASE + "/instagram/video/3027_503.mp4", play.getDataString());

		row(feed, 0).findViewById(R.id.instagram_more_btn).performClick();
		Intent chooser = shadowOf(parent).getNextStartedActivity();
		// The started intent is a chooser, and the actual send intent travels inside it as
		// EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(StandInServer.BASE + "/instagram/p/3028_502/", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** Opens the main screen as a signed-in reader and picks Instagram in the drawer. */
	private void openTab() throws Exception {
		if (parent == null) {
			signedInUser();
		}
		controller = Robolectric.buildActivity(ParentActivity.class).setup();
		parent = controller.get();
		openDrawerItem(parent, 5);
		waitFor(() -> parent.findViewById(R.id.lst) != null);
	}

	/**
	 * Taps Connect and plays the sign-in page's browser: asks the stand-in's authorize page for its redirect and
	 * hands it to the dialog's WebViewClient. The feed shows when the screen next resumes.
	 */
	private ListView connect() throws Exception {
		parent.findViewById(R.id.btnConnect).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		WebView web = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		// Redirects are not followed, so the 302's Location header can be read. Handing it to the
		// dialog's WebViewClient stands in for the browser following it, and a true return means
		// the client took the URL itself.
		HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
		page.setInstanceFollowRedirects(false);
		assertEquals(302, page.getResponseCode());
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page.getHeaderField("Location")));
		assertFalse(dialog.isShowing());

		controller.pause().resume();
		ListView feed = (ListView) parent.findViewById(R.id.lst);
		waitFor(() -> feed.isShown() && feed.getAdapter().getCount() == 26);
		return feed;
	}

	/** The row of a list at a position, scrolled into view. */
	private static View row(ListView list, int position) {
		// setSelection scrolls the row into view when it is off screen. The child index is
		// relative to the first visible row; for example, position 27 with row 22 first visible
		// gives child 5.
		if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
			list.setSelection(position);
			waitFor(() -> position >= list.getFirstVisiblePosition() && position <= list.getLastVisiblePosition());
		}
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/**
	 * Checks that the screen started is the expected one, then builds that screen with the very
	 * same intent so it receives the extras.
	 */
	private <T extends Activity> T started(Class<T> screen) {
		Intent intent = shadowOf(parent).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static int mark(View row) {
		// The icon helper gives the drawable id of the like button, which is compared with the
		// normal and hover marks.
		return icon((ImageView) row.findViewById(R.id.instagram_like));
	}

	private JSONObject instagram() throws Exception {
		return server.data.getJSONObject("instagram");
	}

	/** The ids of the users who like a post, as the stand-in keeps them. */
	private String likers(String mediaId) throws Exception {
		JSONArray media = instagram().getJSONArray("media");
		for (int i = 0; i < media.length(); i++) {
			if (media.getJSONObject(i).getString("id").equals(mediaId)) {
				return media.getJSONObject(i).getJSONArray("likes").toString();
			}
		}
		throw new AssertionError("no media " + mediaId);
	}
}
