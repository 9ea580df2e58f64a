/*
 * Checks for a usable connection by asking the system ConnectivityManager for its active network.
 */
package com.pelnonex.android.canword;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {

	/**
	 * True when the device's active network is connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// With no active network the info is null, and the short-circuit returns false instead of
		// dereferencing it.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
}
