package com.pelnonex.android.canword.twitter;

/**
 * Twitter settings. The consumer key and secret are stand-in values: the Twitter stand-in
 * (twitter4j.properties points twitter4j at it) does not check them. The callback URL is the
 * address the sign-in page sends the browser to; Webview watches for it.
 */
public class ConstantValues {

	public static final String TWITTER_CONSUMER_KEY = "canword-consumer-key";
	public static final String TWITTER_CONSUMER_SECRET = "canword-consumer-secret";
	public static final String TWITTER_CALLBACK_URL = "canword-twitter://callback";

	// Keys in the default SharedPreferences
	public static final String PREFERENCE_TWITTER_IS_LOGGED_IN = "TWITTER_IS_LOGGED_IN";
	public static final String PREFERENCE_TWITTER_OAUTH_TOKEN = "TWITTER_OAUTH_TOKEN";
	public static final String PREFERENCE_TWITTER_OAUTH_TOKEN_SECRET = "TWITTER_OAUTH_TOKEN_SECRET";
}
