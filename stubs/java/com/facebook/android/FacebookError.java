package com.facebook.android;

/**
 * Stand-in for the old Facebook Android SDK's com.facebook.android.FacebookError: an error
 * answered by the Graph stand-in (its HTTP error body is the message).
 */
public class FacebookError extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public FacebookError(String message) {
		super(message);
	}
}
