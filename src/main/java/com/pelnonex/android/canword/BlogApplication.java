package com.pelnonex.android.canword;

import android.app.Application;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.pelnonex.android.canword.instagram.InstagramApp;

/**
 * The application. Holds what every screen shares: the Facebook session and its request runner
 * (created by the first screen that needs them), the signed-in Facebook user's id, and the
 * Instagram helper.
 */
public class BlogApplication extends Application {

	public static Facebook mFacebook;
	public static AsyncFacebookRunner mAsyncRunner;
	public static String userUID;
	public static InstagramApp mApp;

	@Override
	public void onCreate() {
		super.onCreate();
		mApp = new InstagramApp(this);
	}
}
