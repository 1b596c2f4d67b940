package com.web.cochin;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
