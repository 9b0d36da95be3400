package com.elmerio.PlayContest;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
