package com.minelix.apps.two.factor.authentication;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.minelix.apps.two.factor.authentication";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final String FLAVOR = "universal";
  public static final int VERSION_CODE = 17;
  public static final String VERSION_NAME = "1.16";
}
