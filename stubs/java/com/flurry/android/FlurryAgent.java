package com.flurry.android;

import android.content.Context;

/**
 * Stand-in for Flurry's analytics agent (com.flurry.android.FlurryAgent), which no registry
 * serves. Plain: every call does nothing and nothing is sent anywhere.
 */
public final class FlurryAgent {

	private FlurryAgent() {
	}

	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}

	public static void logEvent(String eventId) {
	}
}
