package com.elmerio.PlayContest;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * Custom permission name for cloud-to-device messages, based on the app package name.
     */
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="com.elmerio.PlayContest.permission.C2D_MESSAGE";
    }
}
