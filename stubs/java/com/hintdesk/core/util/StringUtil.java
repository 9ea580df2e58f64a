package com.hintdesk.core.util;

/**
 * Stand-in for com.hintdesk.core.util.StringUtil (a small helper library that no registry
 * serves): only the member the app calls.
 */
public final class StringUtil {

	private StringUtil() {
	}

	/** True when the text is null, empty or only white space. */
	public static boolean isNullOrWhitespace(String s) {
		return s == null || s.trim().isEmpty();
	}
}
