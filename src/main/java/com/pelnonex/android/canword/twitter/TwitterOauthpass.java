/*
 * Only the verifier comes from the callback; the request token it belongs to is the one
 * TwitterUtil kept when the sign-in page was opened. The exchange runs in the background, and the
 * result is saved on the main thread.
 */
package com.pelnonex.android.canword.twitter;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

/**
 * Ends the Twitter sign-in. Webview starts it with the whole callback URI in the extra
 * "oauth_verifier"; the verifier is exchanged for the access token, which is stored with the
 * logged-in flag in the default preferences, and the activity finishes.
 */
public class TwitterOauthpass extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Uri uri = Uri.parse(getIntent().getStringExtra("oauth_verifier"));
		String verifier = uri.getQueryParameter("oauth_verifier");

		// The task runs on the shared thread pool rather than AsyncTask's serial default. The
		// tests wait for that pool's active count to reach zero before the next test.
		new TwitterGetAccessTokenTask().executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, verifier);
	}

	class TwitterGetAccessTokenTask extends AsyncTask<String, String, AccessToken> {

		@Override
		protected AccessToken doInBackground(String... params) {
			try {
				Twitter twitter = TwitterUtil.getInstance().getTwitterFactory().getInstance();
				RequestToken requestToken = TwitterUtil.getInstance().getRequestToken();
				// The verifier matches only the request token kept since the sign-in page was
				// opened.
				return twitter.getOAuthAccessToken(requestToken, params[0]);
			} catch (TwitterException e) {
				e.printStackTrace();
				// Null tells onPostExecute that no token was obtained.
				return null;
			}
		}

		@Override
		protected void onPostExecute(AccessToken accessToken) {
			if (accessToken != null) {
				SharedPreferences sharedPreferences = PreferenceManager
						.getDefaultSharedPreferences(TwitterOauthpass.this);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString(ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN,
						accessToken.getToken());
				editor.putString(ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN_SECRET,
						accessToken.getTokenSecret());
				editor.putBoolean(ConstantValues.PREFERENCE_TWITTER_IS_LOGGED_IN, true);
				// commit writes synchronously, so the flag and token are on disk before the
				// activity finishes.
				editor.commit();
				TwitterUtil.getInstance().reset();
			} else {
				Log.i("Twitter sign-in", "no access token");
				// The request token is forgotten on both outcomes, so the next sign-in asks for a
				// fresh one.
				TwitterUtil.getInstance().reset();
			}
			finish();
		}
	}
}
