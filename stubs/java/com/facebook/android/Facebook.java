package com.facebook.android;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Stand-in for the old Facebook Android SDK's com.facebook.android.Facebook (sign-in session
 * and Graph requests), which needs Facebook's app or servers. Plain: authorize signs in a local
 * stand-in user with no keys and no dialog, by asking the Graph stand-in for a token
 * (POST graph_url + "oauth/access_token", form client_id and scope, answered with JSON
 * access_token and expires_in). As with the SDK, the sign-in comes back to the activity's
 * onActivityResult(requestCode, RESULT_OK, data), and the host's call to authorizeCallback
 * stores the token and completes the DialogListener. Graph requests go over HTTP to the string
 * resource graph_url (see AsyncFacebookRunner).
 */
public class Facebook {

	/** Request code the SDK used when authorize is given none. */
	private static final int DEFAULT_AUTH_ACTIVITY_CODE = 32665;

	private static final String TOKEN = "access_token";
	private static final String EXPIRES = "expires_in";

	private String mAppId;
	private String mAccessToken = null;
	private long mAccessExpires = 0;

	private int mAuthActivityCode;
	private DialogListener mAuthDialogListener;

	public Facebook(String appId) {
		mAppId = appId;
	}

	public void authorize(Activity activity, String[] permissions,
			final DialogListener listener) {
		authorize(activity, permissions, DEFAULT_AUTH_ACTIVITY_CODE, listener);
	}

	public void authorize(final Activity activity, final String[] permissions,
			final int activityCode, final DialogListener listener) {
		mAuthActivityCode = activityCode;
		mAuthDialogListener = listener;
		new Thread() {
			@Override
			public void run() {
				final String url = graphUrl() + "oauth/access_token";
				try {
					Bundle params = new Bundle();
					params.putString("client_id", mAppId);
					params.putString("scope", TextUtils.join(",", permissions));
					JSONObject json = new JSONObject(openUrl(url, "POST", params));
					final Intent data = new Intent();
					data.putExtra(TOKEN, json.getString(TOKEN));
					data.putExtra(EXPIRES, json.getString(EXPIRES));
					activity.runOnUiThread(new Runnable() {
						public void run() {
							deliverResult(activity, activityCode, data);
						}
					});
				} catch (final Exception e) {
					activity.runOnUiThread(new Runnable() {
						public void run() {
							listener.onError(new DialogError(e.toString(), -1, url));
						}
					});
				}
			}
		}.start();
	}

	/** Hands the sign-in to the activity as the SDK's login activity did. */
	private static void deliverResult(Activity activity, int activityCode, Intent data) {
		try {
			Method onActivityResult = Activity.class.getDeclaredMethod(
					"onActivityResult", int.class, int.class, Intent.class);
			onActivityResult.setAccessible(true);
			onActivityResult.invoke(activity, activityCode, Activity.RESULT_OK, data);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
		if (requestCode != mAuthActivityCode || mAuthDialogListener == null) {
			return;
		}
		DialogListener listener = mAuthDialogListener;
		mAuthDialogListener = null;
		if (resultCode == Activity.RESULT_OK && data != null
				&& data.getStringExtra(TOKEN) != null) {
			setAccessToken(data.getStringExtra(TOKEN));
			setAccessExpiresIn(data.getStringExtra(EXPIRES));
			listener.onComplete(data.getExtras());
		} else {
			listener.onCancel();
		}
	}

	public String logout(Context context) {
		setAccessToken(null);
		setAccessExpires(0);
		return "true";
	}

	public boolean isSessionValid() {
		return getAccessToken() != null
				&& (getAccessExpires() == 0 || System.currentTimeMillis() < getAccessExpires());
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	public long getAccessExpires() {
		return mAccessExpires;
	}

	public void setAccessToken(String token) {
		mAccessToken = token;
	}

	public void setAccessExpires(long time) {
		mAccessExpires = time;
	}

	/** expires_in is in seconds from now; "0" means the token does not expire. */
	private void setAccessExpiresIn(String expiresIn) {
		if (expiresIn != null) {
			long seconds = Long.parseLong(expiresIn);
			setAccessExpires(seconds == 0 ? 0 : System.currentTimeMillis() + seconds * 1000L);
		}
	}

	/** Sends one Graph request with the session's token and returns the answer's body. */
	String request(String graphPath, Bundle parameters, String httpMethod) throws IOException {
		Bundle params = parameters == null ? new Bundle() : new Bundle(parameters);
		if (getAccessToken() != null) {
			params.putString(TOKEN, getAccessToken());
		}
		return openUrl(graphUrl() + graphPath, httpMethod, params);
	}

	/** The Graph base: the app's string resource graph_url. */
	static String graphUrl() {
		Application app = ActivityThread.currentApplication();
		return app.getString(app.getResources().getIdentifier("graph_url", "string",
				app.getPackageName()));
	}

	/** GET sends the parameters in the query, other methods as a form body. */
	static String openUrl(String url, String method, Bundle params) throws IOException {
		String query = encodeUrl(params);
		if (method.equals("GET")) {
			url = url + "?" + query;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod(method);
		if (!method.equals("GET")) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream os = conn.getOutputStream();
			os.write(query.getBytes("UTF-8"));
			os.close();
		}
		int status = conn.getResponseCode();
		InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
		String body = in == null ? "" : read(in);
		conn.disconnect();
		if (status >= 400) {
			throw new FacebookError(status + " " + body);
		}
		return body;
	}

	/** Only String values are sent; the SDK skipped the others (and nulls). */
	static String encodeUrl(Bundle params) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (String key : params.keySet()) {
			Object value = params.get(key);
			if (!(value instanceof String)) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(key, "UTF-8")).append('=')
					.append(URLEncoder.encode((String) value, "UTF-8"));
		}
		return sb.toString();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}

	/** Callback of authorize. */
	public static interface DialogListener {

		public void onComplete(Bundle values);

		public void onFacebookError(FacebookError e);

		public void onError(DialogError e);

		public void onCancel();
	}
}
