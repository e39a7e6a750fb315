/*
 * Exposes fixed build metadata for the media library through one shared instance whose getters
 * return constants set at class load.
 */
package com.brinevo.android.mymedia.library;

public final class MyMediaLibBuildConfig {

    public static final MyMediaLibBuildConfig INSTANCE = new MyMediaLibBuildConfig();

    /**
     * Because parseBoolean is not a constant expression, DEBUG is not inlined into callers at
     * compile time; it still evaluates to false.
     */
    private static final boolean DEBUG = Boolean.parseBoolean("false");
    private static final String APPLICATION_ID = "com.axmobileapps.boltbrowser";
    private static final String BUILD_TYPE = "release";
    private static final int VERSION_CODE = 13;
    private static final String VERSION_NAME = "1.2.0";

    /**
     * The private constructor means callers reach these values through INSTANCE.
     */
    private MyMediaLibBuildConfig() {
    }

    public final boolean getDEBUG() {
        return DEBUG;
    }

    public final String getAPPLICATION_ID() {
        return APPLICATION_ID;
    }

    public final String getBUILD_TYPE() {
        return BUILD_TYPE;
    }

    public final int getVERSION_CODE() {
        return VERSION_CODE;
    }

    public final String getVERSION_NAME() {
        return VERSION_NAME;
    }
}
