package com.pelnonex.android.canword.facebookdata;

import java.util.LinkedList;

/**
 * Lists of the listeners told about Facebook sign-in and sign-out, and the events that tell
 * them. Called on the main thread.
 */
public class SessionEvents {

	private static LinkedList<AuthListener> mAuthListeners = new LinkedList<AuthListener>();
	private static LinkedList<LogoutListener> mLogoutListeners = new LinkedList<LogoutListener>();

	public static void addAuthListener(AuthListener listener) {
		mAuthListeners.add(listener);
	}

	public static void addLogoutListener(LogoutListener listener) {
		mLogoutListeners.add(listener);
	}

	public static void onLoginSuccess() {
		for (AuthListener listener : new LinkedList<AuthListener>(mAuthListeners)) {
			listener.onAuthSucceed();
		}
	}

	public static void onLoginError(String error) {
		for (AuthListener listener : new LinkedList<AuthListener>(mAuthListeners)) {
			listener.onAuthFail(error);
		}
	}

	public static void onLogoutBegin() {
		for (LogoutListener l : new LinkedList<LogoutListener>(mLogoutListeners)) {
			l.onLogoutBegin();
		}
	}

	public static void onLogoutFinish() {
		for (LogoutListener l : new LinkedList<LogoutListener>(mLogoutListeners)) {
			l.onLogoutFinish();
		}
	}

	/** Told when a Facebook sign-in succeeds or fails. */
	public static interface AuthListener {

		public void onAuthSucceed();

		public void onAuthFail(String error);
	}

	/** Told when a Facebook sign-out begins and when it has finished. */
	public static interface LogoutListener {

		public void onLogoutBegin();

		public void onLogoutFinish();
	}
}
