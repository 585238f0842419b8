package com.gallalia.ui;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
