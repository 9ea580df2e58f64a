package com.pelnonex.android.canword;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ThreadPoolExecutor;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Looper;
import canword.stub.StandInServer;

import com.pelnonex.android.canword.sqlite.BlogAppDB;

/** Starts the stand-in server, with fresh seed data for each test, and lets the app's tasks finish. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start();
		server.reset();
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
}
