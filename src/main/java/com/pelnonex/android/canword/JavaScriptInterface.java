package com.pelnonex.android.canword;

import android.webkit.WebView;

/**
 * Registered on the article web views under the name "JSI". The app itself calls nothing on it.
 */
public class JavaScriptInterface {

	WebView webView;

	public JavaScriptInterface(WebView webView) {
		this.webView = webView;
	}
}
