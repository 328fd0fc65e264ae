package com.drasalor.merlin;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
