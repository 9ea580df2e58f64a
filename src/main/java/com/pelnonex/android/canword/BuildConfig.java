package com.pelnonex.android.canword;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
