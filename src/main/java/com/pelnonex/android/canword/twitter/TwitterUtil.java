package com.pelnonex.android.canword.twitter;

import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * One TwitterFactory with the app's consumer key and secret, and the request token of the
 * sign-in in progress. The base URLs come from twitter4j.properties.
 */
public final class TwitterUtil {

	private static TwitterUtil instance = new TwitterUtil();

	private TwitterFactory twitterFactory;
	private RequestToken requestToken = null;

	private TwitterUtil() {
		ConfigurationBuilder configurationBuilder = new ConfigurationBuilder();
		configurationBuilder.setOAuthConsumerKey(ConstantValues.TWITTER_CONSUMER_KEY);
		configurationBuilder.setOAuthConsumerSecret(ConstantValues.TWITTER_CONSUMER_SECRET);
		twitterFactory = new TwitterFactory(configurationBuilder.build());
	}

	public static TwitterUtil getInstance() {
		return instance;
	}

	public TwitterFactory getTwitterFactory() {
		return twitterFactory;
	}

	/**
	 * The request token of the current sign-in, asked for once with TWITTER_CALLBACK_URL and then
	 * kept, so the sign-in page and the verifier exchange use the same one. Null only when
	 * Twitter cannot be reached.
	 */
	public synchronized RequestToken getRequestToken() {
		if (requestToken == null) {
			try {
				requestToken = twitterFactory.getInstance().getOAuthRequestToken(
						ConstantValues.TWITTER_CALLBACK_URL);
			} catch (TwitterException e) {
				e.printStackTrace();
			}
		}
		return requestToken;
	}

	/** Forgets the used request token, so the next sign-in asks for a new one. */
	public synchronized void reset() {
		requestToken = null;
	}
}
