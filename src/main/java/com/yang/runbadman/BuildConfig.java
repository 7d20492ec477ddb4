package com.yang.runbadman;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
