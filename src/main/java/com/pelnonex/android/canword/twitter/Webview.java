/*
 * Shows Twitter's OAuth sign-in page in a full-screen WebView, loading the authentication URL of
 * the request token held by the TwitterUtil singleton. It then hands the callback URL to
 * TwitterOauthpass and closes itself.
 */
package com.pelnonex.android.canword.twitter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class Webview extends Activity{

	WebView mwebview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mwebview = new WebView(this);
		setContentView(mwebview);

		mwebview.loadUrl(TwitterUtil.getInstance().getRequestToken().getAuthenticationURL());
		mwebview.getSettings().setJavaScriptEnabled(true);
		mwebview.setWebViewClient(new WebViewClient(){

			// Intercept the OAuth callback and pass it on to TwitterOauthpass
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if(url.contains(ConstantValues.TWITTER_CALLBACK_URL)){
					Uri uri = Uri.parse(url);
					// The query is stripped before logging, which keeps the token and verifier
					// values out of the log.
					Log.i("webview uri is",""+uri.buildUpon().clearQuery().build().toString());

					Intent mIntent = new Intent(Webview.this, TwitterOauthpass.class);

					String oauthVerifier = uri.getQueryParameter("oauth_verifier");
					Log.i("webview oauthVerifier is",oauthVerifier != null ? "received" : "null");

					// The extra named oauth_verifier carries the whole callback URL, not just that
					// parameter.
					mIntent.putExtra("oauth_verifier", 
							uri.toString());

					startActivity(mIntent);
					finish();
					return true;
				}
				// Returning false lets the WebView load non-callback URLs itself.
				return false;
			}
		});
	}

}
