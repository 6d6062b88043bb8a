package com.lanvetro;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
