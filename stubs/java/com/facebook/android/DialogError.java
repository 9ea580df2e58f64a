package com.facebook.android;

/**
 * Stand-in for the old Facebook Android SDK's com.facebook.android.DialogError: the sign-in
 * could not be completed (here: the Graph stand-in could not be reached).
 */
public class DialogError extends Throwable {

	private static final long serialVersionUID = 1L;

	public DialogError(String message, int errorCode, String failingUrl) {
		super(message + " (" + errorCode + ", " + failingUrl + ")");
	}
}
