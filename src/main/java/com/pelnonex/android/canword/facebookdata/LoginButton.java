package com.pelnonex.android.canword.facebookdata;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.AsyncFacebookRunner.RequestListener;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;
import com.pelnonex.android.canword.BlogApplication;

/**
 * The "connect with Facebook" button. A click signs in with the permissions given to init when
 * the session is not valid: Facebook.authorize brings the sign-in back to the host activity's
 * onActivityResult with init's request code, the host calls authorizeCallback, and then this
 * button saves the session (SessionStore) and reports SessionEvents.onLoginSuccess. When the
 * session is valid a click signs out: SessionEvents.onLogoutBegin, then the session is cleared
 * and SessionEvents.onLogoutFinish.
 */
public class LoginButton extends Button {

	private Facebook mFb;
	private Handler mHandler;
	private String[] mPermissions;
	private Activity mActivity;
	private int mActivityCode;

	public LoginButton(Context context) {
		super(context);
	}

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoginButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void init(final Activity activity, final int activityCode, final Facebook fb,
			final String[] permissions) {
		mActivity = activity;
		mActivityCode = activityCode;
		mFb = fb;
		mPermissions = permissions;
		mHandler = new Handler();

		setOnClickListener(new ButtonOnClickListener());
	}

	private final class ButtonOnClickListener implements OnClickListener {

		@Override
		public void onClick(View arg0) {
			// A host may call init before the shared Facebook object exists; it is created by the
			// time the button can be clicked.
			if (mFb == null) {
				mFb = BlogApplication.mFacebook;
			}
			if (mFb.isSessionValid()) {
				SessionEvents.onLogoutBegin();
				AsyncFacebookRunner asyncRunner = new AsyncFacebookRunner(mFb);
				asyncRunner.logout(getContext(), new LogoutRequestListener());
			} else {
				mFb.authorize(mActivity, mPermissions, mActivityCode, new LoginDialogListener());
			}
		}
	}

	private final class LoginDialogListener implements DialogListener {

		@Override
		public void onComplete(Bundle values) {
			SessionStore.save(mFb, getContext());
			SessionEvents.onLoginSuccess();
		}

		@Override
		public void onFacebookError(FacebookError error) {
			SessionEvents.onLoginError(error.getMessage());
		}

		@Override
		public void onError(DialogError error) {
			SessionEvents.onLoginError(error.getMessage());
		}

		@Override
		public void onCancel() {
			SessionEvents.onLoginError("Action Canceled");
		}
	}

	private class LogoutRequestListener implements RequestListener {

		@Override
		public void onComplete(String response, final Object state) {
			// Called on the logout's background thread; the listeners are told on the main one.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					SessionStore.clear(getContext());
					SessionEvents.onLogoutFinish();
				}
			});
		}

		@Override
		public void onIOException(IOException e, Object state) {
			finishLocally();
		}

		@Override
		public void onFileNotFoundException(FileNotFoundException e, Object state) {
			finishLocally();
		}

		@Override
		public void onMalformedURLException(MalformedURLException e, Object state) {
			finishLocally();
		}

		@Override
		public void onFacebookError(FacebookError e, Object state) {
			finishLocally();
		}

		private void finishLocally() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mFb.setAccessToken(null);
					mFb.setAccessExpires(0);
					SessionStore.clear(getContext());
					SessionEvents.onLogoutFinish();
				}
			});
		}
	}
}
