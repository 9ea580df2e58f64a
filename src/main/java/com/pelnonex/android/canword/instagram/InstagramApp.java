package com.pelnonex.android.canword.instagram;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelnonex.android.canword.R;

/**
 * The Instagram sign-in and its access token. authorize() opens Instagram's sign-in page (the
 * string resource instagram_api_url without its "/v1", + "/oauth/authorize") in a WebView
 * dialog over the screen in front; when the page sends the browser to CALLBACK_URL with
 * "#access_token=...", the token is kept in mAccessToken and in the preferences
 * "Instagram_Preferences", and the dialog closes.
 */
public class InstagramApp {

	public static final String CLIENT_ID = "canword-instagram-client";
	public static final String CALLBACK_URL = "canword-instagram://callback";

	private static final String SHARED = "Instagram_Preferences";
	private static final String API_ACCESS_TOKEN = "access_token";

	public String mAccessToken;

	private Context mCtx;
	private SharedPreferences mSharedPref;
	private Activity mResumedActivity;

	public InstagramApp(Context context) {
		mCtx = context.getApplicationContext();
		mSharedPref = mCtx.getSharedPreferences(SHARED, Context.MODE_PRIVATE);
		mAccessToken = mSharedPref.getString(API_ACCESS_TOKEN, null);

		// authorize() is given no screen: the dialog goes over the activity in front.
		((Application) mCtx).registerActivityLifecycleCallbacks(
				new Application.ActivityLifecycleCallbacks() {
					public void onActivityResumed(Activity activity) {
						mResumedActivity = activity;
					}

					public void onActivityPaused(Activity activity) {
						if (mResumedActivity == activity)
							mResumedActivity = null;
					}

					public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
					}

					public void onActivityStarted(Activity activity) {
					}

					public void onActivityStopped(Activity activity) {
					}

					public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
					}

					public void onActivityDestroyed(Activity activity) {
					}
				});
	}

	public boolean hasAccessToken() {
		return mAccessToken != null;
	}

	public void authorize() {
		String apiUrl = mCtx.getString(R.string.instagram_api_url);
		String authUrl = apiUrl.substring(0, apiUrl.lastIndexOf("/v1"))
				+ "/oauth/authorize?client_id=" + CLIENT_ID + "&redirect_uri="
				+ Uri.encode(CALLBACK_URL) + "&response_type=token";

		final Dialog dialog = new Dialog(mResumedActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		WebView webView = new WebView(mResumedActivity);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith(CALLBACK_URL)) {
					String[] parts = url.split("#access_token=");
					if (parts.length > 1) {
						mAccessToken = parts[1];
						mSharedPref.edit().putString(API_ACCESS_TOKEN, mAccessToken).commit();
					}
					dialog.dismiss();
					return true;
				}
				return false;
			}
		});
		webView.loadUrl(authUrl);
		dialog.setContentView(webView);
		dialog.show();
	}
}
