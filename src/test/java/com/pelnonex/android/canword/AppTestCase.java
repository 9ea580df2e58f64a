package com.pelnonex.android.canword;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.ThreadPoolExecutor;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import canword.stub.StandInServer;

import com.pelnonex.android.canword.adapter.ListInitialisation;
import com.pelnonex.android.canword.sqlite.BlogAppDB;

/**
 * Starts the stand-in server, with fresh seed data for each test, starts each test as a newly started app and lets
 * the app's tasks finish; and holds the steps and readings that the test classes share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start();
		server.reset();
	}

	@Before
	public void freshProcess() {
		// the shared lists and values live as long as the app's process; each test starts as a newly started app,
		// whose process starts with ListInitialisation's initial values
		ListInitialisation.test_article_class_list.clear();
		ListInitialisation.data.clear();
		ListInitialisation.facebook_posts_list.clear();
		ListInitialisation.paging_next_id = "";
		ListInitialisation.twitter_class_list.clear();
		ListInitialisation.page = 1;
		ListInitialisation.blog_article_list_open = false;
	}

	@After
	public void letTasksFinish() {
		// a task still running would hand its answer to the next test's screens
		waitFor(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
	}

	/**
	 * An email account on the stand-in that follows the Technology and Travel streams and their blogs, logged in
	 * on the device as LoginActivity leaves the row after a log-in.
	 */
	protected JSONObject signedInUser() throws Exception {
		JSONObject user = server.newUser(1, "Rita Reader", "rita@example.com", "secret1");
		user.put("REGISTRATION_LEVEL", 2).put("INTERESTS", new JSONArray("[1,2]")).put("BLOGS", new JSONArray("[11,12,21,22]"));
		ContentValues row = new ContentValues();
		row.put("LoginType", 1);
		row.put("UserLoginID", user.getLong("USER_ID"));
		row.put("Username", user.getString("NAME"));
		row.put("Password", user.getString("PASSWORD"));
		row.put("Email", user.getString("EMAIL"));
		row.put("LoginStatus", 1);
		row.put("RegistrationLevel", 2);
		new BlogAppDB(RuntimeEnvironment.getApplication()).getWritableDatabase().update("UsetLoginTable", row, "ID=1", null);
		return user;
	}

	/** Runs the main looper (and its animations) until the condition holds, while background tasks work. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out waiting");
	}

	/** Waits until the latest toast shows the text. */
	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The screen the activity started next, once its tasks have started one. */
	protected static Intent next(Activity screen) {
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		return shadowOf(screen).getNextStartedActivity();
	}

	/** Picks the item of the main screen's drawer, whose screen shows once the main looper has run. */
	protected static void openDrawerItem(ParentActivity main, int position) {
		main.mDrawerList.performItemClick(main.mDrawerList.getChildAt(position), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	// ---- reading what the screens show

	/** The text of the view with the id inside the view. */
	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The shown row of a list or grid whose view textId reads the text, or null. */
	protected static View row(ViewGroup list, int textId, String text) {
		for (int i = 0; list != null && i < list.getChildCount(); i++) {
			View field = list.getChildAt(i).findViewById(textId);
			if (field instanceof TextView && ((TextView) field).getText().toString().equals(text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** The titles the article list's rows show, top to bottom. */
	protected static List<String> titles(View list) {
		List<String> titles = new ArrayList<String>();
		for (View row : rows(list)) {
			titles.add(text(row, R.id.title));
		}
		return titles;
	}

	/** The tappable part of the article list's row that shows the title. */
	protected static View row(View list, String title) {
		for (View row : rows(list)) {
			if (text(row, R.id.title).equals(title)) {
				return row;
			}
		}
		throw new AssertionError("no row " + title + " in " + titles(list));
	}

	/** The shown article rows (their tappable parts) inside the view. */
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

	/** The resource the image view's picture was made from. */
	protected static int icon(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/** The page fragment of the article pager's current item, or null before the pager has made it. */
	private static Fragment pageFragment(ArticleDetailFragmentActivity page) {
		ViewPager pager = page.findViewById(R.id.myfivepanelpager);
		return page.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.myfivepanelpager + ":" + pager.getCurrentItem());
	}

	/** The page the article pager shows. */
	protected static View shownPage(ArticleDetailFragmentActivity page) {
		return pageFragment(page).getView();
	}

	/** What the article pager's shown page displays, or null before it shows the article. */
	protected static String shown(ArticleDetailFragmentActivity page) {
		Fragment fragment = pageFragment(page);
		if (fragment == null || fragment.getView() == null) {
			return null;
		}
		WebView web = (WebView) fragment.getView().findViewById(R.id.article_webView);
		return shadowOf(web).getLastLoadData() == null ? null : shadowOf(web).getLastLoadData().data;
	}

	/** The HTML that the shown page's web view displays, once it has it. */
	protected static String shownHtml(ArticleDetailFragmentActivity page) {
		waitFor(() -> shown(page) != null);
		return shown(page);
	}

	// ---- a finger on the screen

	/**
	 * Drags the view by a finger, 60 pixels every tenth of a second, down (to greater than from) or up, and lets go;
	 * then runs the main looper for a moment.
	 */
	protected static void drag(View view, int from, int to) {
		long t = SystemClock.uptimeMillis();
		int step = to > from ? 60 : -60;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		for (int y = from + step; step > 0 ? y <= to : y >= to; y += step) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + Math.abs(y - from) * 100 / 60, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, to, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Pulls a pull-to-refresh list down from its top, past its header, and lets go. */
	protected static void pullDown(View list) {
		drag(list, 50, 900);
	}
}
