/*
 * Exercises the Twitter tab, the tweet page and the composers against the twitter object in
 * server.data, which holds access tokens, tweets and the next tweet id. Tests either sign in
 * through the tab's web flow or call signInToTwitter, which puts a known token both on the server
 * and in the default preferences; openTwitterTab then builds the main screen and picks drawer
 * position 4. The tab fills the static ListInitialisation.twitter_class_list, which row and item
 * search, while tweet and latestBy read the server's tweets to see what each action sent.
 * forgetTwitter runs before each test because the signed-in Twitter id and the TwitterUtil state
 * are shared across tests.
 */
package com.pelnonex.android.canword;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelnonex.android.canword.adapter.ListInitialisation;
import com.pelnonex.android.canword.classes.TwitterClass;
import com.pelnonex.android.canword.twitter.ConstantValues;
import com.pelnonex.android.canword.twitter.TwitterOauthpass;
import com.pelnonex.android.canword.twitter.TwitterUtil;
import com.pelnonex.android.canword.twitter.Webview;

/**
 * The Twitter tab and screens against the Twitter stand-in. Its seed: Rita (@ritareads, 501) follows Tom (502) and
 * Tech Daily (503); her home timeline is her tweet 9005, Tom's retweet 9004 of Ana's 9002, Tom's picture 9003 and
 * Tech Daily's 9001.
 */
public class TwitterTest extends AppTestCase {
	/**
	 * User id of the seeded account; every tweet it posts carries this id in user_id, which
	 * latestBy matches.
	 */
	static final long RITA = 501;

	/**
	 * Per-test folder holding the picture handed to the composer's gallery pick.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Set by openTwitterTab and by the compose tests; the controller lets a test stop and restart
	 * the main screen around the sign-in.
	 */
	ActivityController<ParentActivity> controller;
	ParentActivity main;

	@Before
	public void forgetTwitter() {
		// these live in static fields, which outlast one test
		TwitterFragment.twitter_id = 0;
		// Resets TwitterUtil's shared instance so that a sign-in from one test does not carry into
		// the next.
		TwitterUtil.getInstance().reset();
	}

	@Test
	public void connectFromTheTabThenItShowsTheHomeTimeline() throws Exception {
		TwitterFragment tab = openTwitterTab();
		assertEquals(View.VISIBLE, tab.twitter_connect_btn.getVisibility());
		tab.twitter_connect_btn.performClick();
		// The connect button starts the sign-in for a result, and the test waits until that
		// request is recorded.
		waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
		Intent toLogin = shadowOf(main).getNextStartedActivityForResult().intent;
		// Pausing and stopping the main screen mirrors leaving it for the sign-in page, so the
		// later restart and resume trigger the reload.
		controller.pause().stop();

		// The browser's part: the sign-in page sends it back to the app's callback.
		Webview login = Robolectric.buildActivity(Webview.class, toLogin).setup().get();
		// The WebView is the first child of the sign-in activity's content frame.
		WebView page = (WebView) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
		// Fetching the page's URL without following redirects captures the server's 302 and its
		// Location header, which the test then hands to the WebViewClient as a browser would.
		HttpURLConnection signIn = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
		signIn.setInstanceFollowRedirects(false);
		assertEquals(302, signIn.getResponseCode());
		// Returning true means the client handled the callback URL itself: it finishes the page
		// and starts TwitterOauthpass.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, signIn.getHeaderField("Location")));
		assertTrue(login.isFinishing());
		TwitterOauthpass pass = Robolectric.buildActivity(TwitterOauthpass.class, shadowOf(login).getNextStartedActivity()).setup().get();
		// TwitterOauthpass finishes once it has stored the token checked below.
		waitFor(pass::isFinishing);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
		assertTrue(prefs.getBoolean(ConstantValues.PREFERENCE_TWITTER_IS_LOGGED_IN, false));
		JSONArray tokens = twitter().getJSONArray("access_tokens");
		// The token saved on the device must be the first one the server issued, and it must
		// belong to user 501.
		assertEquals(prefs.getString(ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN, ""), tokens.getJSONObject(0).getString("token"));
		assertEquals(RITA, tokens.getJSONObject(0).getLong("user"));

		controller.restart().resume();
		// Four tweets make up the seeded home timeline.
		waitForTimeline(tab, 4);
		assertEquals("Reading about slow travel on Canword.", text(row(tab, 9005), R.id.twitter_txt_tweeted_text));
		// The tab records the signed-in Twitter user id in a static field.
		assertEquals(RITA, TwitterFragment.twitter_id);
	}

	@Test
	public void tabShowsTweetsAndRetweetsRefreshesAndLoadsMore() throws Exception {
		signInToTwitter();
		TwitterFragment tab = openTwitterTab();
		waitForTimeline(tab, 4);

		// Tweet 9004 is a retweet: its row names the retweeter and shows the original author's
		// name, handle, text and counts.
		View retweet = row(tab, 9004);
		assertEquals(View.VISIBLE, retweet.findViewById(R.id.ll_retweet_status).getVisibility());
		assertEquals("Tom Traveller Reweeted", text(retweet, R.id.twitter_txt_retweeter_name));
		assertEquals("Ana Cook", text(retweet, R.id.twitter_txt_user_actual_name));
		assertEquals("@anacooks", text(retweet, R.id.twitter_txt_user_name));
		assertEquals("Fresh bread in twenty minutes, no oven needed.", text(retweet, R.id.twitter_txt_tweeted_text));
		assertEquals("1", text(retweet, R.id.twitter_txt_retweet_count));
		assertEquals("1", text(retweet, R.id.twitter_txt_favorate_count));
		// 9003 is a plain tweet with a picture, so the retweet line is hidden and the image is
		// shown.
		View picture = row(tab, 9003);
		assertEquals(View.GONE, picture.findViewById(R.id.ll_retweet_status).getVisibility());
		assertEquals(View.VISIBLE, picture.findViewById(R.id.twitter_img_tweet_image).getVisibility());
		assertEquals("http://127.0.0.1:8765/img/travel.png", item(9003).getMedia_url_https());
		// Dates show as a relative age: digits followed by one of s, m, h, d, M or y, for example
		// 5m.
		assertTrue(text(picture, R.id.twitter_txt_date).matches("\\d+[smhdMy]"));
		// 9001 has no media, so its image view stays hidden.
		assertEquals(View.GONE, row(tab, 9001).findViewById(R.id.twitter_img_tweet_image).getVisibility());

		// Tech Daily tweets 100 times; a pull shows the newest page of 100 ...
		for (int i = 1; i <= 100; i++) {
			// Each id is taken from next_tweet_id and the counter is then advanced, so every new
			// tweet gets a higher id than all earlier ones.
			long id = twitter().getLong("next_tweet_id");
			twitter().put("next_tweet_id", id + 1);
			twitter().getJSONArray("tweets").put(new JSONObject().put("id", id).put("user_id", 503).put("text", "News " + i)
					.put("created_at", "Wed Dec 16 08:00:00 +0000 2026").put("favorited_by", new JSONArray()));
		}
		PullToRefreshListView pull = (PullToRefreshListView) tab.getView().findViewById(R.id.twitter_list);
		pullDown(pull);
		// After the pull the list holds exactly 100 tweets, newest first, with News 100 at index
		// 0.
		waitFor(() -> !pull.isRefreshing() && ListInitialisation.twitter_class_list.size() == 100);
		assertEquals("News 100", ListInitialisation.twitter_class_list.get(0).getTweet_text());

		// ... and scrolling to its end loads the next page.
		ListView list = tab.twitter_list;
		// Selecting a row near the end and waiting until the last rows are on screen puts the list
		// where its scroll listener looks for a next page.
		list.setSelection(list.getCount() - 3);
		waitFor(() -> list.getLastVisiblePosition() >= list.getCount() - 2);
		// The listener is called directly with the idle state, as the end of a real scroll would
		// call it.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// loadmorestart stays true while the next page is loading.
		waitFor(() -> !tab.loadmorestart);
		// The next page adds the four seeded tweets, so 100 + 4 = 104, ending with the oldest,
		// 9001.
		assertEquals(104, ListInitialisation.twitter_class_list.size());
		assertEquals(9001, ListInitialisation.twitter_class_list.get(103).getTweet_id());
	}

	@Test
	public void favouriteUnfavouriteRetweetAndQuoteFromTheTab() throws Exception {
		signInToTwitter();
		TwitterFragment tab = openTwitterTab();
		waitForTimeline(tab, 4);

		// A tap on favourite adds 501 to favorited_by on the server and raises the row's count
		// from 1 to 2.
		row(tab, 9003).findViewById(R.id.twitter_ll_favorate).performClick();
		waitForToast("Added to favorites successfully");
		assertTrue(tweet(9003).getJSONArray("favorited_by").toString().contains("501"));
		assertEquals("2", text(row(tab, 9003), R.id.twitter_txt_favorate_count));
		// A second tap removes it again, leaving only the earlier 503.
		row(tab, 9003).findViewById(R.id.twitter_ll_favorate).performClick();
		waitForToast("removed from favorites successfully");
		assertEquals("[503]", tweet(9003).getJSONArray("favorited_by").toString());
		// a favourite the server refuses, as one made meanwhile elsewhere, is undone on the row
		tweet(9003).getJSONArray("favorited_by").put(501);
		row(tab, 9003).findViewById(R.id.twitter_ll_favorate).performClick();
		waitForToast("Could not complete this action, please try again");
		assertEquals("1", text(row(tab, 9003), R.id.twitter_txt_favorate_count));
		// remove(1) drops the 501 just added at index 1 and restores [503] for the later steps.
		tweet(9003).getJSONArray("favorited_by").remove(1);

		row(tab, 9001).findViewById(R.id.twitter_ll_retweet).performClick();
		// The dialog's plain retweet choice posts a retweet of 9001 right away.
		ShadowDialog.getLatestDialog().findViewById(R.id.txt_retweet_retweet).performClick();
		waitForToast("Retweeted successfully");
		assertEquals(9001, latestBy(RITA).getLong("retweeted_status_id"));

		row(tab, 9003).findViewById(R.id.twitter_ll_retweet).performClick();
		// The quote choice opens the compose screen instead of posting.
		ShadowDialog.getLatestDialog().findViewById(R.id.txt_retweet_quote).performClick();
		Intent toQuote = shadowOf(main).getNextStartedActivity();
		assertEquals(TwitterReplyRetweet.class.getName(), toQuote.getComponent().getClassName());
		// Sending with null keeps the prefilled text: the author's handle, a colon and the quoted
		// tweet's text.
		send(Robolectric.buildActivity(TwitterReplyRetweet.class, toQuote).setup().get(), null);
		assertEquals("@tomtravels: Sunrise over the harbour this morning.", latestBy(RITA).getString("text"));
	}

	@Test
	public void replyWithAndWithoutAPictureGoesToTheTweet() throws Exception {
		signInToTwitter();
		TwitterFragment tab = openTwitterTab();
		waitForTimeline(tab, 4);

		row(tab, 9003).findViewById(R.id.twitter_ll_reply).performClick();
		// The reply composer opens prefilled with the author's handle and a space.
		TwitterReply reply = Robolectric.buildActivity(TwitterReply.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("@tomtravels ", ((TextView) reply.findViewById(R.id.twitter_compose_edt)).getText().toString());
		send(reply, "@tomtravels What a light!");
		// The sent tweet replies to 9003 and, since no picture was picked, has no media.
		assertEquals(9003, latestBy(RITA).getLong("in_reply_to_status_id"));
		assertFalse(latestBy(RITA).has("media"));

		row(tab, 9003).findViewById(R.id.twitter_ll_reply).performClick();
		reply = Robolectric.buildActivity(TwitterReply.class, shadowOf(main).getNextStartedActivity()).setup().get();
		File photo = pickPicture(reply);
		send(reply, "@tomtravels Mine from the pier");
		JSONObject sent = latestBy(RITA);
		assertEquals("@tomtravels Mine from the pier", sent.getString("text"));
		assertEquals(9003, sent.getLong("in_reply_to_status_id"));
		// Reading the media URL back from the server proves that the uploaded bytes are exactly
		// those of the picked file.
		try (InputStream in = new URL(sent.getJSONObject("media").getString("media_url_https")).openStream()) {
			assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
		}
	}

	@Test
	public void aReplySentBeforeSigningInToTwitterStartsTheSignInAndSaysItFailed() throws Exception {
		// No signInToTwitter here, so the composer has no Twitter token.
		TwitterReply reply = Robolectric.buildActivity(TwitterReply.class, new Intent().putExtra("COMPOSETEXT", "").putExtra("POSTID", 9003L))
				.setup().get();
		((TextView) reply.findViewById(R.id.twitter_compose_edt)).setText("@tomtravels What a light!");
		sendButton(reply).performClick();
		waitForToast("Tweet failed");
		// Sending without a token starts the Webview sign-in page.
		assertEquals(Webview.class.getName(), next(reply).getComponent().getClassName());
		// The newest tweet by 501 is still the seeded 9005, so nothing was posted.
		assertEquals(9005, latestBy(RITA).getLong("id"));
	}

	@Test
	public void composerCounterRefusesOverLongTextAndLessWithAPicture() throws Exception {
		signInToTwitter();
		TwitterReply reply = Robolectric.buildActivity(TwitterReply.class, new Intent().putExtra("COMPOSETEXT", "").putExtra("POSTID", 9003L))
				.setup().get();
		TextView counter = (TextView) reply.findViewById(R.id.twitter_txt_counter);
		((TextView) reply.findViewById(R.id.twitter_compose_edt)).setText(repeat('a', 141));
		// At 141 characters the counter shows the length and Send refuses with a toast, leaving
		// the composer open.
		assertEquals("141", counter.getText().toString());
		sendButton(reply).performClick();
		assertEquals("Tweet is too long", ShadowToast.getTextOfLatestToast());
		assertFalse(reply.isFinishing());

		pickPicture(reply);
		((TextView) reply.findViewById(R.id.twitter_compose_edt)).setText(repeat('a', 119));
		// Resetting the toasts makes the next assertion read a toast from this tap, not the
		// earlier one.
		ShadowToast.reset();
		sendButton(reply).performClick();
		assertEquals("Tweet is too long", ShadowToast.getTextOfLatestToast());
		assertFalse(reply.isFinishing());

		// a picture attached after the text lowers the limit for that text too
		TwitterReply late = Robolectric.buildActivity(TwitterReply.class, new Intent().putExtra("COMPOSETEXT", repeat('a', 119)).putExtra("POSTID", 9003L))
				.setup().get();
		pickPicture(late);
		ShadowToast.reset();
		sendButton(late).performClick();
		assertEquals("Tweet is too long", ShadowToast.getTextOfLatestToast());
		assertFalse(late.isFinishing());
		// None of the three attempts posted anything.
		assertEquals(9005, latestBy(RITA).getLong("id"));
	}

	@Test
	public void anEmptySendPostsNothingAndTheComposerStaysOpenButAPictureAloneIsPosted() throws Exception {
		signInToTwitter();
		Intent empty = new Intent().putExtra("COMPOSETEXT", "").putExtra("POSTID", 9003L);
		Activity reply = Robolectric.buildActivity(TwitterReply.class, empty).setup().get();
		// Both composers, TwitterReply and TwitterReplyRetweet, must refuse an empty send and stay
		// open.
		for (Activity composer : new Activity[] { reply, Robolectric.buildActivity(TwitterReplyRetweet.class, empty).setup().get() }) {
			sendButton(composer).performClick();
			assertFalse(composer.isFinishing());
		}
		assertEquals(9005, latestBy(RITA).getLong("id"));

		pickPicture(reply);
		// With a picture and no text, Send posts a reply to 9003 that carries media.
		send(reply, null);
		assertEquals(9003, latestBy(RITA).getLong("in_reply_to_status_id"));
		assertTrue(latestBy(RITA).has("media"));
	}

	@Test
	public void tweetPageFavouritesRetweetsRepliesSharesAndBackUpdatesTheTab() throws Exception {
		signInToTwitter();
		TwitterFragment tab = openTwitterTab();
		waitForTimeline(tab, 4);
		// Tapping the row opens the tweet page for a result, which later updates the tab.
		row(tab, 9003).findViewById(R.id.twitter_item).performClick();
		IntentForResult toPage = shadowOf(main).getNextStartedActivityForResult();
		TwitterDetailPage page = Robolectric.buildActivity(TwitterDetailPage.class, toPage.intent).setup().get();
		assertEquals("Sunrise over the harbour this morning.", text(page.getWindow().getDecorView(), R.id.twitter_detail_txt_tweet));

		page.findViewById(R.id.twitter_detail_img_favorite).performClick();
		waitForToast("Added to favorites successfully");
		// 501 is appended after the seeded 503.
		assertEquals("[503,501]", tweet(9003).getJSONArray("favorited_by").toString());
		page.findViewById(R.id.twitter_detail_img_retweet).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.txt_retweet_retweet).performClick();
		waitForToast("Retweeted successfully");
		assertEquals(9003, latestBy(RITA).getLong("retweeted_status_id"));

		page.findViewById(R.id.twitter_detail_img_reply).performClick();
		send(Robolectric.buildActivity(TwitterReply.class, shadowOf(page).getNextStartedActivity()).setup().get(), "@tomtravels Where is this?");
		assertEquals(9003, latestBy(RITA).getLong("in_reply_to_status_id"));

		page.findViewById(R.id.twitter_detail_img_share).performClick();
		// The share action launches a chooser, and the ACTION_SEND intent is wrapped in its
		// EXTRA_INTENT.
		Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Checkout @tomtravels Tweet : via @Canword app "));

		// Back sets the page's result; because the page was built on its own, the test hands that
		// result to the main screen itself.
		page.onBackPressed();
		shadowOf(main).receiveResult(toPage.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		View row = row(tab, 9003);
		// The row now shows the page's favourite and retweet: 2 favourites, 1 retweet and both
		// flags set.
		assertEquals("2", text(row, R.id.twitter_txt_favorate_count));
		assertEquals("1", text(row, R.id.twitter_txt_retweet_count));
		assertTrue(item(9003).isIs_you_favorited() && item(9003).isIs_you_retweet());
	}

	@Test
	public void deletingOwnTweetFromItsPageRemovesItFromTheTab() throws Exception {
		signInToTwitter();
		TwitterFragment tab = openTwitterTab();
		waitForTimeline(tab, 4);
		row(tab, 9005).findViewById(R.id.twitter_item).performClick();
		IntentForResult toPage = shadowOf(main).getNextStartedActivityForResult();
		TwitterDetailPage page = Robolectric.buildActivity(TwitterDetailPage.class, toPage.intent).setup().get();
		// On the user's own tweet, the retweet button asks to delete the tweet instead.
		page.findViewById(R.id.twitter_detail_img_retweet).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("Delete?", text(confirm.getWindow().getDecorView(), R.id.txt_contact_us));
		// On this dialog the contact_us_cancel view is the one that confirms the delete.
		confirm.findViewById(R.id.contact_us_cancel).performClick();
		waitFor(page::isFinishing);
		assertEquals("Tweet deleted", ShadowToast.getTextOfLatestToast());
		assertNull(tweet(9005));

		// Passing the page's result back removes 9005 from the tab, leaving 4 - 1 = 3 tweets.
		shadowOf(main).receiveResult(toPage.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		assertEquals(3, ListInitialisation.twitter_class_list.size());
		assertNull(item(9005));
	}

	@Test
	public void retweetDialogOffersOnlyQuoteOnceRetweetedAndNothingForOwnTweets() throws Exception {
		signInToTwitter();
		TwitterFragment tab = openTwitterTab();
		waitForTimeline(tab, 4);
		row(tab, 9001).findViewById(R.id.twitter_ll_retweet).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.txt_retweet_retweet).performClick();
		waitForToast("Retweeted successfully");

		row(tab, 9001).findViewById(R.id.twitter_ll_retweet).performClick();
		Dialog quoteOnly = ShadowDialog.getLatestDialog();
		// Once 9001 is retweeted the dialog offers only Quote, and its retweet choice is hidden.
		assertEquals("Quote", text(quoteOnly.getWindow().getDecorView(), R.id.txt_retweet));
		assertEquals(View.GONE, quoteOnly.findViewById(R.id.txt_retweet_retweet).getVisibility());
		quoteOnly.dismiss();

		row(tab, 9005).findViewById(R.id.twitter_ll_retweet).performClick();
		// The latest dialog is still the dismissed quote dialog, so no new dialog opened for the
		// user's own tweet 9005.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void composeFromTheTimelineAndTwitterMenusPostsATweet() throws Exception {
		signInToTwitter();
		signedInUser();
		// The main screen is built directly and starts on the timeline, whose menu holds a compose
		// item.
		controller = Robolectric.buildActivity(ParentActivity.class).setup();
		main = controller.get();
		shadowOf(main).clickMenuItem(R.id.timeline_compose);
		Intent fromTimeline = shadowOf(main).getNextStartedActivity();
		// OPENFROM tells the composer which screen opened it.
		assertEquals("TIMELINE", fromTimeline.getStringExtra("OPENFROM"));
		send(Robolectric.buildActivity(TwitterReplyRetweet.class, fromTimeline).setup().get(), "Good morning from the timeline");
		assertEquals("Good morning from the timeline", latestBy(RITA).getString("text"));

		openDrawerItem(main, 4);
		shadowOf(main).clickMenuItem(R.id.twitter_compose);
		Intent fromTwitter = shadowOf(main).getNextStartedActivity();
		assertEquals("TWITTER", fromTwitter.getStringExtra("OPENFROM"));
		send(Robolectric.buildActivity(TwitterReplyRetweet.class, fromTwitter).setup().get(), "And from the Twitter tab");
		assertEquals("And from the Twitter tab", latestBy(RITA).getString("text"));
		// A tweet composed from a menu is a plain tweet, not a reply.
		assertFalse(latestBy(RITA).has("in_reply_to_status_id"));
	}

	@Test
	public void tweetAnArticleFromItsPageMenu() throws Exception {
		signInToTwitter();
		signedInUser();
		controller = Robolectric.buildActivity(ParentActivity.class).setup();
		main = controller.get();
		waitFor(() -> ListInitialisation.test_article_class_list.size() > 1);
		int position = 1; // the new reader's notice card comes first
		String title = ListInitialisation.test_article_class_list.get(position).getTitle();
		// The expected tweet is the article's title, a space and its shared link.
		String link = ListInitialisation.test_article_class_list.get(position).getArticle_shared_link();

		ArticleDetailFragmentActivity article = Robolectric.buildActivity(ArticleDetailFragmentActivity.class,
				new Intent(main, ArticleDetailFragmentActivity.class).putExtra("POSITION", position).putExtra("SECTION", "Timeline_articles"))
				.setup().get();
		// Idles the page's main looper so that the work it queued during setup has run before the
		// menu item is clicked.
		shadowOf(article.getMainLooper()).idle();
		shadowOf(article).clickMenuItem(R.id.twitter);
		// The expected toast text begins with two spaces.
		waitForToast("  Tweeted successfully");
		assertEquals(title + " " + link, latestBy(RITA).getString("text"));
	}

	// helpers

	/** Rita has signed in to Twitter on this device before: the stand-in knows her token, as the preferences do. */
	private void signInToTwitter() throws Exception {
		// Registering the token on the server lets the server match later requests to user 501.
		twitter().getJSONArray("access_tokens").put(new JSONObject().put("token", "501-device").put("secret", "device-secret").put("user", RITA));
		// commit writes the preferences synchronously, so the next screen that is built reads
		// them.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN, "501-device")
				.putString(ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN_SECRET, "device-secret")
				.putBoolean(ConstantValues.PREFERENCE_TWITTER_IS_LOGGED_IN, true).commit();
	}

	/** Opens the main screen and picks Twitter in the drawer. */
	private TwitterFragment openTwitterTab() throws Exception {
		signedInUser();
		controller = Robolectric.buildActivity(ParentActivity.class).setup();
		main = controller.get();
		// Drawer position 4 is Twitter; the fragment is read from the frame that it replaced.
		openDrawerItem(main, 4);
		return (TwitterFragment) main.getFragmentManager().findFragmentById(R.id.frame_container);
	}

	/** Waits until the tab's first load has shown this many tweets. */
	private static void waitForTimeline(TwitterFragment tab, int tweets) {
		// A hidden loader alone is not enough; the list must also hold the expected count.
		waitFor(() -> tab.twitter_loader.getVisibility() == View.GONE && ListInitialisation.twitter_class_list.size() == tweets);
	}

	/** Types the text (unless null), picks Send and waits for the post. */
	private void send(Activity composer, String text) {
		if (text != null) {
			((TextView) composer.findViewById(R.id.twitter_compose_edt)).setText(text);
		}
		// Clearing earlier toasts keeps a previous success message from satisfying the wait below.
		ShadowToast.reset();
		sendButton(composer).performClick();
		// The composer is already finishing right after the tap, before the success toast is
		// awaited.
		assertTrue(composer.isFinishing());
		waitForToast("Tweeted successfully");
	}

	private static View sendButton(Activity composer) {
		// Send sits in the action bar's custom view, not in the activity's content.
		return composer.getActionBar().getCustomView().findViewById(R.id.twitter_compose_topbar_send);
	}

	/** Picks the gallery button and hands back a picture as the gallery would. */
	private File pickPicture(Activity composer) throws Exception {
		File photo = new File(folder.getRoot(), "pier.png");
		// The picture is a copy of stubs/img/travel.png in the test's folder; REPLACE_EXISTING
		// lets one test pick a picture twice.
		Files.copy(Paths.get("stubs/img/travel.png"), photo.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		composer.findViewById(R.id.compose_gallery).performClick();
		IntentForResult pick = shadowOf(composer).getNextStartedActivityForResult();
		// The composer receives RESULT_OK with the file's URI, as a gallery pick would return it.
		shadowOf(composer).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// The preview container shows once the composer has accepted the picture.
		assertEquals(View.VISIBLE, composer.findViewById(R.id.rl_compose_img_container).getVisibility());
		return photo;
	}

	private static View row(TwitterFragment tab, long tweetId) {
		for (int i = 0; i < ListInitialisation.twitter_class_list.size(); i++) {
			if (ListInitialisation.twitter_class_list.get(i).getTweet_id() == tweetId) {
				// Builds a fresh row view from the adapter with no recycled view, so it reflects
				// the item's current state rather than what is on screen.
				return tab.twitterAdapter.getView(i, null, tab.twitter_list);
			}
		}
		// Fails the test when the tweet is not in the tab's list.
		throw new AssertionError("no row for tweet " + tweetId);
	}

	private static TwitterClass item(long tweetId) {
		for (TwitterClass item : ListInitialisation.twitter_class_list) {
			if (item.getTweet_id() == tweetId) {
				return item;
			}
		}
		// null when the tweet is not in the list, as after a delete.
		return null;
	}

	private JSONObject twitter() throws Exception {
		return server.data.getJSONObject("twitter");
	}

	private JSONObject tweet(long id) throws Exception {
		JSONArray tweets = twitter().getJSONArray("tweets");
		for (int i = 0; i < tweets.length(); i++) {
			if (tweets.getJSONObject(i).getLong("id") == id) {
				return tweets.getJSONObject(i);
			}
		}
		// null once the tweet has been deleted on the server.
		return null;
	}

	/** The newest tweet the account posted on the stand-in. */
	private JSONObject latestBy(long user) throws Exception {
		JSONObject latest = null;
		JSONArray tweets = twitter().getJSONArray("tweets");
		for (int i = 0; i < tweets.length(); i++) {
			JSONObject tweet = tweets.getJSONObject(i);
			// Keeps the tweet with the highest id among this user's tweets, which counts as the
			// newest.
			if (tweet.getLong("user_id") == user && (latest == null || tweet.getLong("id") > latest.getLong("id"))) {
				latest = tweet;
			}
		}
		// Fails when the user has no tweets at all.
		assertNotNull(latest);
		return latest;
	}

	private static String repeat(char c, int n) {
		// A new char array is filled with '\0', so replacing that character gives n copies of c;
		// for example repeat('a', 3) is "aaa".
		return new String(new char[n]).replace('\0', c);
	}
}
