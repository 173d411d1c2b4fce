package com.ixtavan.photobgchanger;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
