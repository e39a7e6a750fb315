package com.brinevo.android.mymedia;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.axmobileapps.boltbrowser";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "bolt";

  public static final int VERSION_CODE = 13;

  public static final String VERSION_NAME = "1.2.0";

  public static final boolean INTERSTITIALS = false;

  public static final boolean IMPORT_MODE = true;

  public static final boolean ENABLE_BACKDOOR = false;

  public static final boolean COMPACT_MODE = true;

  public static final boolean MAIN_AD = false;

  public static final boolean APPLOVIN_MAX_ENABLED = false;

  public static final boolean CLOUD_IMPORT = true;

  public static final String DROPBOX_KEY = "YOUR_DROPBOX_APP_KEY";
}
