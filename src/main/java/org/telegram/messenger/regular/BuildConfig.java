package org.telegram.messenger.regular;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "org.tg202404.messenger";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tg202404";
  public static final int TG_VERSION_CODE = 5143;
  public static final int VERSION_CODE = 8943;
  public static final String VERSION_NAME = "11.0.0";
}
