package com.belrenex.android;

/**
 * The Class BuildConfig.
 */
public final class BuildConfig {
    
    /** The Constant DEBUG. */
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}
