/*
 * Covers the Facebook flows against a Facebook data object in server.data, which tests read and
 * edit through facebook(), graphPost and postCount. Sign-in tests tap LoginActivity's Facebook
 * button, then check both the server's user list and the device's UsetLoginTable row through
 * loginRow. Feed tests open the main screen's drawer item and wait on feedShown. They read rows
 * through the list's adapter, and read posts from the static
 * ListInitialisation.facebook_posts_list by id with indexOf and feedPost. Setting
 * server.unreachable to a path makes requests to it fail, and null restores them.
 * BlogApplication.mFacebook is static, so forgetFacebook clears it before each test, and
 * facebookSession stores a signed-in session before the tab opens.
 */
package com.pelnonex.android.canword;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.android.Facebook;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelnonex.android.canword.adapter.ListInitialisation;
import com.pelnonex.android.canword.classes.FacebookTimelineDataclass;
import com.pelnonex.android.canword.facebookdata.SessionStore;
import com.pelnonex.android.canword.sqlite.BlogAppDB;

/** Facebook: signing in with it, the Facebook tab, a post's page, a picture full screen, posting an article, composing. */
public class FacebookTest extends AppTestCase {
	/**
	 * SAM is the Facebook id the server gives the signed-in account. BREAD_POST is the post with
	 * twelve comments and PHOTO_POST the photo post; both are used to find rows by id.
	 */
	static final String SAM = "100000000001", BREAD_POST = "200000000006", PHOTO_POST = "200000000002";

	@Before
	public void forgetFacebook() {
		// the session lives as long as the app's process; each test starts as a newly started app
		BlogApplication.mFacebook = null;
	}

	/**
	 * Returns null when server.data has no Facebook object, so callers would fail on first use.
	 */
	private JSONObject facebook() {
		return server.data.optJSONObject("facebook");
	}

	/**
	 * Counts the posts stored on the server, so a newly published post shows up as one more.
	 */
	private int postCount() {
		return facebook().optJSONArray("posts").length();
	}

	/** The stand-in's record of a post: its likes and comments as stored. */
	private JSONObject graphPost(String id) {
		// Scans the posts in order and returns the first with that id, or null when none matches.
		JSONArray posts = facebook().optJSONArray("posts");
		for (int i = 0; i < posts.length(); i++) {
			if (posts.optJSONObject(i).optString("id").equals(id)) {
				return posts.optJSONObject(i);
			}
		}
		return null;
	}

	/** The stand-in user's Facebook session saved on the device, as the connect button leaves it after a sign-in. */
	private void facebookSession() throws Exception {
		// The token is registered on the server and mapped to SAM, so the saved session is
		// accepted when the app uses it. Emptying tokens later makes the same session be refused.
		facebook().getJSONObject("tokens").put("SAVEDTOKEN", SAM);
		// The session is saved through SessionStore with the application context, so a
		// LoginActivity or tab built afterwards finds it.
		Facebook session = new Facebook("YOUR_FACEBOOK_APP_ID");
		session.setAccessToken("SAVEDTOKEN");
		SessionStore.save(session, RuntimeEnvironment.getApplication());
	}

	/** The main screen with its drawer's Facebook item opened. */
	private ParentActivity facebookTab() {
		ParentActivity main = Robolectric.buildActivity(ParentActivity.class).setup().get();
		openDrawerItem(main, 3);
		return main;
	}

	private static PullToRefreshListView feedView(Activity main) {
		return (PullToRefreshListView) main.findViewById(R.id.facebook_timeline_list);
	}

	/** How many posts the tab's list shows. */
	private static int feedShown(Activity main) {
		// Subtracts the list's header and footer views from the adapter count. For example, with
		// one header and one footer, an adapter count of 8 means 6 posts.
		ListView list = feedView(main).getRefreshableView();
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The tab's row of the post at this place of the feed, as its list shows it. */
	private static View row(Activity main, int index) {
		ListView list = feedView(main).getRefreshableView();
		// Offsets the index by the header count and passes no view to reuse, so each call builds a
		// row from the current data rather than reading one on screen.
		return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
	}

	private static int indexOf(String postId) {
		// Linear search of the shared static feed list. It returns -1 when the id is absent, which
		// feedPost passes straight to get, so an absent post fails there.
		for (int i = 0; i < ListInitialisation.facebook_posts_list.size(); i++) {
			if (ListInitialisation.facebook_posts_list.get(i).getPost_id().equals(postId)) {
				return i;
			}
		}
		return -1;
	}

	private static FacebookTimelineDataclass feedPost(String postId) {
		return ListInitialisation.facebook_posts_list.get(indexOf(postId));
	}

	private JSONObject loginRow() throws Exception {
		// Copies every column of the first UsetLoginTable row into a JSON object as strings, then
		// closes the cursor and the database. Only the first row is read.
		android.database.sqlite.SQLiteDatabase db = new BlogAppDB(RuntimeEnvironment.getApplication()).getReadableDatabase();
		Cursor c = db.rawQuery("Select * From UsetLoginTable", null);
		c.moveToFirst();
		JSONObject row = new JSONObject();
		for (String column : c.getColumnNames()) {
			row.put(column, c.getString(c.getColumnIndex(column)));
		}
		c.close();
		db.close();
		return row;
	}

	@Test
	public void signingInWithFacebookMakesTheAccountAndTheNextStartGoesStraightOn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btn_register_with_facebook).performClick();

		// A new account leads to the interests step. The server stores it with TYPE 2 and the
		// Facebook id, and the device's login row mirrors the same type, ids, email and picture
		// address.
		assertEquals(RegistrationInterestActivity.class.getName(), next(login).getComponent().getClassName());
		JSONObject user = server.data.getJSONArray("users").getJSONObject(0);
		assertEquals(2, user.getInt("TYPE"));
		assertEquals(SAM, user.getString("FACEBOOK_ID"));
		assertEquals("Sam Standin", user.getString("NAME"));
		JSONObject row = loginRow();
		assertEquals("2", row.getString("LoginType"));
		assertEquals(SAM, row.getString("LoginUserFacebookID"));
		assertEquals(user.getString("USER_ID"), row.getString("UserLoginID"));
		assertEquals("sam.standin@example.com", row.getString("Email"));
		assertEquals("http://127.0.0.1:8765/graph/" + SAM + "/picture?type=large", row.getString("ThumbImageUrl"));

		// the next start of the app finds the saved session valid and goes on without asking
		BlogApplication.mFacebook = null;
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(RegistrationInterestActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertTrue(again.isFinishing());
	}

	@Test
	public void aKnownFacebookAccountIsUpdatedAndAnAddressOfAnEmailAccountIsRefused() throws Exception {
		// an email account holds the Facebook user's address: the sign-up fails and no account is made
		server.newUser(1, "Sam Email", "sam.standin@example.com", "secret1");
		LoginActivity refused = Robolectric.buildActivity(LoginActivity.class).setup().get();
		refused.findViewById(R.id.btn_register_with_facebook).performClick();
		// The refusal leaves only the email account on the server and starts no screen.
		waitForToast("Fail to login please try again");
		assertEquals(1, server.data.getJSONArray("users").length());
		assertNull(shadowOf(refused).getNextStartedActivity());

		// on the same screen (the first tap signs out the session that the refused sign-in left, the next signs in),
		// a Facebook account that already chose its interests is updated and goes to the main screen
		server.data.put("users", new JSONArray());
		// This account is a Facebook one with SAM as its id and REGISTRATION_LEVEL 2. Sign-in
		// therefore updates it rather than adding a user, and it goes to ParentActivity instead of
		// the interests step.
		server.newUser(2, "Old Name", "old@example.com", "").put("FACEBOOK_ID", SAM).put("REGISTRATION_LEVEL", 2);
		refused.findViewById(R.id.btn_register_with_facebook).performClick();
		// Waits until the first tap's sign-out has ended the session, so the second tap signs in
		// again.
		waitFor(() -> !BlogApplication.mFacebook.isSessionValid());
		refused.findViewById(R.id.btn_register_with_facebook).performClick();
		assertEquals(ParentActivity.class.getName(), next(refused).getComponent().getClassName());
		assertEquals(1, server.data.getJSONArray("users").length());
		assertEquals("Sam Standin", server.data.getJSONArray("users").getJSONObject(0).getString("NAME"));
		assertEquals("2", loginRow().getString("RegistrationLevel"));
	}

	@Test
	public void aSignInWhoseProfileIsLostEndsTheWaitAndOneWithoutAnEmailStillMakesTheAccount() throws Exception {
		server.unreachable = "me"; // the profile is lost on the way
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btn_register_with_facebook).performClick();
		waitForToast("Login fail");
		// After the failure the loading dialog must be hidden, so the screen is not left waiting.
		assertEquals(View.GONE, login.findViewById(R.id.loading_dialog).getVisibility());

		// the user declined to share the email address
		server.unreachable = null;
		// With the email removed from the Facebook profile, the account is still made, and its
		// EMAIL is an empty string.
		facebook().getJSONArray("users").getJSONObject(0).remove("email");
		login.findViewById(R.id.btn_register_with_facebook).performClick(); // signs out the session kept
		waitFor(() -> !BlogApplication.mFacebook.isSessionValid());
		login.findViewById(R.id.btn_register_with_facebook).performClick();
		assertEquals(RegistrationInterestActivity.class.getName(), next(login).getComponent().getClassName());
		assertEquals("", server.data.getJSONArray("users").getJSONObject(0).getString("EMAIL"));
	}

	@Test
	public void aFacebookLoginWhoseSavedSessionHasExpiredIsShownTheWaysIn() throws Exception {
		facebookSession();
		Facebook saved = new Facebook("YOUR_FACEBOOK_APP_ID");
		SessionStore.restore(saved, RuntimeEnvironment.getApplication());
		// The saved session is rewritten with an expiry one second in the past.
		saved.setAccessExpires(System.currentTimeMillis() - 1000);
		SessionStore.save(saved, RuntimeEnvironment.getApplication());
		ContentValues values = new ContentValues();
		values.put("LoginType", 2);
		values.put("LoginStatus", 1);
		values.put("RegistrationLevel", 2);
		// Row ID 1 is updated to look like a Facebook account past RegistrationLevel 2, so only
		// the expired session keeps the app from going straight on. The screen must stay on the
		// login page with the Facebook button shown.
		new BlogAppDB(RuntimeEnvironment.getApplication()).getWritableDatabase().update("UsetLoginTable", values, "ID=1", null);

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

		assertNull(shadowOf(login).getNextStartedActivity());
		assertTrue(login.findViewById(R.id.btn_register_with_facebook).isShown());
	}

	@Test
	public void connectingOnTheTabShowsTheHomeFeedWithItsKinds() throws Exception {
		signedInUser();
		ParentActivity main = facebookTab();
		View connect = main.findViewById(R.id.btn_facebook_login);
		assertEquals(View.VISIBLE, connect.getVisibility());
		// Before connecting, the compose menu item only toasts.
		shadowOf(main).clickMenuItem(R.id.twitter_compose);
		assertEquals("Connect to facebook first", ShadowToast.getTextOfLatestToast());

		connect.performClick();
		waitFor(() -> feedShown(main) == 6);

		assertEquals(View.GONE, connect.getVisibility());
		// Connecting leaves a non-empty access_token in the facebook-session preferences.
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("facebook-session", 0).getString("access_token", "").length() > 0);
		// newest first; the user's own like is marked, the others' are only counted
		assertEquals("200000000001", ListInitialisation.facebook_posts_list.get(0).getPost_id());
		assertEquals(2, feedPost("200000000001").getLike_count());
		assertEquals(1, feedPost("200000000001").getYou_liked());
		assertEquals(1, feedPost(PHOTO_POST).getLike_count());
		assertEquals(0, feedPost(PHOTO_POST).getYou_liked());
		assertEquals(12, feedPost(BREAD_POST).getComment_count());

		// Rows 0 to 4 follow the feed's newest-first order, and each checks one post kind: status,
		// photo, link, video, and a wall post whose header joins author and owner with ».
		View status = row(main, 0), photo = row(main, 1), link = row(main, 2), video = row(main, 3), wall = row(main, 4);
		assertEquals("Nora Lind", text(status, R.id.User_name));
		assertEquals("Finished my first half marathon this morning!", text(status, R.id.facebook_txt_massage));
		assertEquals(View.GONE, status.findViewById(R.id.facebook_image_container).getVisibility());
		assertEquals(View.VISIBLE, photo.findViewById(R.id.facebook_image_container).getVisibility());
		assertEquals(View.GONE, photo.findViewById(R.id.facebook_Video_indicator).getVisibility());
		assertEquals("Ada Okafor shared a link", text(link, R.id.User_name));
		assertEquals(View.VISIBLE, link.findViewById(R.id.facebook_link_post_container).getVisibility());
		assertEquals("A battery that charges in minutes", text(link, R.id.facebook_link_post_name));
		assertEquals("Nora Lind shared a Video", text(video, R.id.User_name));
		assertEquals(View.VISIBLE, video.findViewById(R.id.facebook_Video_indicator).getVisibility());
		assertEquals("Tomas Berg » Sam Standin", text(wall, R.id.User_name));
		// the video's row, reused for a plain status, no longer shows the video's extra text
		assertEquals(View.VISIBLE, video.findViewById(R.id.facebook_txt_massage_extra).getVisibility());
		ListView list = feedView(main).getRefreshableView();
		// Passing the video's row as the view to reuse for position 0, a plain status, checks that
		// getView hides the extra text the video row had shown.
		View reused = list.getAdapter().getView(list.getHeaderViewsCount(), video, list);
		assertEquals(View.GONE, reused.findViewById(R.id.facebook_txt_massage_extra).getVisibility());
		// the authors' pictures come from the Graph picture address's redirect
		waitFor(() -> "http://127.0.0.1:8765/img/user.png".equals(feedPost(BREAD_POST).getUser_image()));
	}

	@Test
	public void whileTheUsersOwnIdIsUnknownNoPostIsMarkedAsLikedByThem() throws Exception {
		signedInUser();
		facebookSession();
		server.unreachable = "me"; // the user's own id is lost on the way
		ParentActivity main = facebookTab();
		waitFor(() -> feedShown(main) == 6);
		// With the own-id request failing, the photo post must not be marked as liked by the user.
		assertEquals(0, feedPost(PHOTO_POST).getYou_liked());
	}

	@Test
	public void pullingTheFeedDownFetchesItAgain() throws Exception {
		signedInUser();
		facebookSession();
		server.unreachable = "me/home"; // the first load is lost on the way: the loader goes and it says so
		ParentActivity main = facebookTab();
		waitForToast("Please check internet connection");
		assertEquals(View.GONE, main.findViewById(R.id.facebook_loader).getVisibility());
		server.unreachable = null;
		pullDown(feedView(main));
		waitFor(() -> feedShown(main) == 6);
		row(main, indexOf(PHOTO_POST)).findViewById(R.id.facebook_like_container).performClick(); // a like stays on the feed

		// A post dated after the others is added on the server, so the next pull must fetch it,
		// put it first and take the count to 7.
		facebook().getJSONArray("posts").put(new JSONObject().put("id", "200000000099").put("from", "100000000003").put("type", "status")
				.put("status_type", "mobile_status_update").put("created_time", "2026-12-16T10:00:00+0000").put("message", "Snow on the hills.")
				.put("likes", new JSONArray()).put("comments", new JSONArray()));
		pullDown(feedView(main));
		waitFor(() -> feedShown(main) == 7);

		assertEquals("Snow on the hills.", ListInitialisation.facebook_posts_list.get(0).getMessage());
		// The pull's refreshing state must also end once the refresh completes.
		waitFor(() -> !feedView(main).isRefreshing());
	}

	@Test
	public void theEndOfTheFeedLoadsTheOlderPosts() throws Exception {
		signedInUser();
		facebookSession();
		// Adds 20 older status posts, with note i at minute i, so a higher i is newer.
		for (int i = 1; i <= 20; i++) {
			facebook().getJSONArray("posts").put(new JSONObject().put("id", "" + (210000000000L + i)).put("from", "100000000002").put("type", "status")
					.put("status_type", "mobile_status_update").put("created_time", String.format("2026-12-01T10:%02d:00+0000", i))
					.put("message", "Older note " + i).put("likes", new JSONArray()).put("comments", new JSONArray()));
		}
		ParentActivity main = facebookTab();
		waitFor(() -> feedShown(main) == 20);
		// The first page holds 20 posts: the six originals, then notes 20 down to 7, which is
		// fourteen. So index 19 is note 7, and notes 6 to 1 remain for the next page.
		assertEquals("Older note 7", ListInitialisation.facebook_posts_list.get(19).getMessage());

		ListView list = feedView(main).getRefreshableView();
		server.unreachable = "me/home"; // the older page is lost on the way: the footer goes, and the end asks again
		// Drags until the last item, the footer, is visible, which asks for the next page. The cap
		// of 50 drags keeps the loop finite if the end is never reached.
		for (int i = 0; i < 50 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			drag(feedView(main), 400, 100);
		}
		View footer = main.findViewById(R.id.load_more_loader);
		waitFor(() -> !footer.isShown());
		server.unreachable = null;
		// Drags again until all 26 posts show, six more than the first page.
		for (int i = 0; i < 50 && feedShown(main) < 26; i++) {
			drag(feedView(main), 400, 100);
		}
		waitFor(() -> feedShown(main) == 26);

		// The older page is appended in order: index 20 is note 6 and index 25 is note 1.
		assertEquals("Older note 6", ListInitialisation.facebook_posts_list.get(20).getMessage());
		assertEquals("Older note 1", ListInitialisation.facebook_posts_list.get(25).getMessage());
	}

	@Test
	public void aRowsLikeButtonLikesAndUnlikes() throws Exception {
		signedInUser();
		facebookSession();
		ParentActivity main = facebookTab();
		waitFor(() -> feedShown(main) == 6);
		int photo = indexOf(PHOTO_POST);

		// Liking takes the count from 1 to 2 at once, then SAM is added to the post's likes on the
		// server. row rebuilds the row on each call, so the count read is current.
		row(main, photo).findViewById(R.id.facebook_like_container).performClick();
		assertEquals("2", text(row(main, photo), R.id.facebook_like_count));
		waitFor(() -> graphPost(PHOTO_POST).toString().contains(SAM));

		// Unliking takes the count back to 1 and clears the mark. The server's likes end with only
		// the other liker's id.
		row(main, photo).findViewById(R.id.facebook_like_container).performClick();
		assertEquals("1", text(row(main, photo), R.id.facebook_like_count));
		assertEquals(0, feedPost(PHOTO_POST).getYou_liked());
		waitFor(() -> !graphPost(PHOTO_POST).toString().contains(SAM));
		assertEquals("[\"100000000002\"]", graphPost(PHOTO_POST).getJSONArray("likes").toString());
	}

	@Test
	public void aPostsPageShowsItsCommentsTakesALikeAndACommentAndHandsTheCountsBack() throws Exception {
		signedInUser();
		facebookSession();
		ParentActivity main = facebookTab();
		waitFor(() -> feedShown(main) == 6);
		int bread = indexOf(BREAD_POST);
		row(main, bread).findViewById(R.id.facebook_card).performClick();
		// The card opens FacebookDetailPage for a result, which is handed back to the feed at the
		// end of the test.
		Intent opened = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(FacebookDetailPage.class.getName(), opened.getComponent().getClassName());

		FacebookDetailPage page = Robolectric.buildActivity(FacebookDetailPage.class, opened).setup().get();
		ListView comments = (ListView) page.findViewById(R.id.facebook_timeline_comment_list);
		// Eleven items: the newest ten of the twelve comments, below one Load previous comments
		// row.
		waitFor(() -> comments.getAdapter().getCount() == 11);
		assertEquals("Which bread should I bake next?", text(page.getWindow().getDecorView(), R.id.facebook_txt_massage));
		// the newest ten under the "Load previous comments" row, which adds the two older ones
		assertEquals("Bake two and bring one over.", text(comments.getAdapter().getView(10, null, comments), R.id.comment_massage));
		TextView loadPrevious = (TextView) comments.getAdapter().getView(0, null, comments).findViewById(R.id.loding_text);
		assertEquals("Load previous comments", loadPrevious.getText().toString());
		// Tapping the row replaces it with the two older comments, giving 10 + 2 = 12 items,
		// oldest first.
		loadPrevious.performClick();
		assertEquals(12, comments.getAdapter().getCount());
		assertEquals("Sourdough, always.", text(comments.getAdapter().getView(0, null, comments), R.id.comment_massage));

		page.findViewById(R.id.facebook_like_container).performClick();
		assertEquals("2", text(page.getWindow().getDecorView(), R.id.facebook_like_count));
		page.findViewById(R.id.comment_send_btn).performClick(); // an empty box sends nothing
		server.unreachable = BREAD_POST + "/comments"; // a comment lost on the way is given back
		((EditText) page.findViewById(R.id.comment_edt)).setText("Rye, then!");
		page.findViewById(R.id.comment_send_btn).performClick();
		waitForToast("Comment not sent, please try again");
		assertEquals("Rye, then!", ((EditText) page.findViewById(R.id.comment_edt)).getText().toString());
		server.unreachable = null;
		facebook().put("tokens", new JSONObject()); // and one the server refuses, as when the session has ended
		page.findViewById(R.id.comment_send_btn).performClick();
		waitFor(() -> "Rye, then!".equals(((EditText) page.findViewById(R.id.comment_edt)).getText().toString()));
		// Saving the session again re-registers the token, so this send succeeds and the comment
		// count becomes 13.
		facebookSession();
		page.findViewById(R.id.comment_send_btn).performClick();
		waitFor(() -> "13".equals(text(page.getWindow().getDecorView(), R.id.facebook_comment_count)));

		assertEquals(13, comments.getAdapter().getCount());
		assertEquals("Rye, then!", text(comments.getAdapter().getView(12, null, comments), R.id.comment_massage));
		JSONArray stored = graphPost(BREAD_POST).getJSONArray("comments");
		assertEquals(13, stored.length());
		// The new comment is stored last, with SAM as its author.
		assertEquals(SAM, stored.getJSONObject(12).getString("from"));
		assertTrue(graphPost(BREAD_POST).getJSONArray("likes").toString().contains(SAM));

		// Back sets RESULT_OK. The result is then delivered to the main screen by hand, after
		// which the bread row shows the page's counts and the like mark.
		page.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		shadowOf(main).receiveResult(opened, Activity.RESULT_OK, shadowOf(page).getResultIntent());
		assertEquals("13", text(row(main, bread), R.id.facebook_comment_count));
		assertEquals("2", text(row(main, bread), R.id.facebook_like_count));
		assertEquals(1, feedPost(BREAD_POST).getYou_liked());
	}

	@Test
	public void tappingAPhotoShowsItsLargePictureFullScreen() throws Exception {
		signedInUser();
		facebookSession();
		ParentActivity main = facebookTab();
		waitFor(() -> feedShown(main) == 6);

		row(main, indexOf(PHOTO_POST)).findViewById(R.id.facebook_image).performClick();

		Intent full = shadowOf(main).getNextStartedActivity();
		assertEquals(ImageFullMode.class.getName(), full.getComponent().getClassName());
		// The photo opens ImageFullMode with the post's picture address in IMAGE_URL, and tapping
		// that picture closes the screen.
		assertEquals("http://127.0.0.1:8765/img/travel.png", full.getStringExtra("IMAGE_URL"));
		ImageFullMode screen = Robolectric.buildActivity(ImageFullMode.class, full).setup().get();
		screen.findViewById(R.id.image_in_full_mode).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void theArticlePagesMenuPostsTheArticleToTheFeed() throws Exception {
		signedInUser();
		facebookSession();
		ParentActivity main = Robolectric.buildActivity(ParentActivity.class).setup().get();
		// Waits for the timeline's seven articles to fill the static list, so that the page opened
		// at POSITION 1 and the test both refer to item 1 of it.
		waitFor(() -> ListInitialisation.test_article_class_list.size() == 7);
		Intent open = new Intent(main, ArticleDetailFragmentActivity.class).putExtra("SECTION", "Timeline_articles").putExtra("POSITION", 1);
		ArticleDetailFragmentActivity article = Robolectric.buildActivity(ArticleDetailFragmentActivity.class, open).setup().get();
		String link = ListInitialisation.test_article_class_list.get(1).getArticle_shared_link();

		shadowOf(article).clickMenuItem(R.id.facebook);
		assertEquals("  Posting to facebook", ShadowToast.getTextOfLatestToast());
		// The toast appears at once. The post reaches the server afterwards as the seventh, with
		// SAM as author and the article's shared link and title.
		waitFor(() -> postCount() == 7);

		JSONObject posted = facebook().getJSONArray("posts").getJSONObject(6);
		assertEquals(SAM, posted.getString("from"));
		assertEquals(link, posted.getString("link"));
		assertEquals(ListInitialisation.test_article_class_list.get(1).getTitle(), posted.getString("name"));

		// the Facebook tab's feed shows it first
		ParentActivity tab = facebookTab();
		waitFor(() -> feedShown(tab) == 7);
		assertEquals("Sam Standin shared a link", text(row(tab, 0), R.id.User_name));
	}

	@Test
	public void theTabsComposerPostsTheTextToTheFeed() throws Exception {
		signedInUser();
		facebookSession();
		ParentActivity main = facebookTab();
		waitFor(() -> feedShown(main) == 6);

		shadowOf(main).clickMenuItem(R.id.twitter_compose);
		Intent compose = shadowOf(main).getNextStartedActivity();
		// Composing from the tab passes OPENFROM FACEBOOK to TwitterReplyRetweet. Sending closes
		// the composer, and a status post from SAM is stored.
		assertEquals("FACEBOOK", compose.getStringExtra("OPENFROM"));
		TwitterReplyRetweet composer = Robolectric.buildActivity(TwitterReplyRetweet.class, compose).setup().get();
		((EditText) composer.findViewById(R.id.twitter_compose_edt)).setText("Hello from Canword");
		composer.getActionBar().getCustomView().findViewById(R.id.twitter_compose_topbar_send).performClick();
		assertTrue(composer.isFinishing());
		waitFor(() -> postCount() == 7);

		JSONObject posted = facebook().getJSONArray("posts").getJSONObject(6);
		assertEquals(SAM, posted.getString("from"));
		assertEquals("status", posted.getString("type"));
		assertEquals("Hello from Canword", posted.getString("message"));
	}

	@Test
	public void withAPictureTheComposerUploadsItToThePhotos() throws Exception {
		signedInUser();
		facebookSession();
		ParentActivity main = facebookTab();
		shadowOf(main).clickMenuItem(R.id.twitter_compose);
		TwitterReplyRetweet composer = Robolectric.buildActivity(TwitterReplyRetweet.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// A temporary copy of a bundled picture is used as the gallery choice. REPLACE_EXISTING is
		// needed because createTempFile has already made the file, and Files.copy refuses an
		// existing target without it.
		File picture = File.createTempFile("picked", ".png");
		picture.deleteOnExit();
		Files.copy(Paths.get("stubs/img/food.png"), picture.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		composer.findViewById(R.id.compose_gallery).performClick();
		// The gallery tap starts a picker. The test answers it with the file's Uri, after which
		// the preview container shows.
		shadowOf(composer).receiveResult(shadowOf(composer).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		assertEquals(View.VISIBLE, composer.findViewById(R.id.rl_compose_img_container).getVisibility());
		((EditText) composer.findViewById(R.id.twitter_compose_edt)).setText("Dinner");
		composer.getActionBar().getCustomView().findViewById(R.id.twitter_compose_topbar_send).performClick();
		waitFor(() -> postCount() == 7);

		JSONObject posted = facebook().getJSONArray("posts").getJSONObject(6);
		assertEquals("photo", posted.getString("type"));
		assertEquals("Dinner", posted.getString("message"));
		// The server keeps the upload Base64-encoded under the post's object_id plus .png, and
		// decoding it must give back exactly the file's bytes.
		byte[] stored = Base64.getDecoder().decode(facebook().getJSONObject("images").getString(posted.getString("object_id") + ".png"));
		assertArrayEquals(Files.readAllBytes(picture.toPath()), stored);
		assertFalse(posted.getString("full_picture").isEmpty());
	}
}
