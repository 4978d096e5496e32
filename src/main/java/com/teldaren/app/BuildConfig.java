package com.teldaren.app;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.teldaren.app";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String API_BASE_URL = "https://api.example";
  public static final String GOOGLE_CLIENT_ID = "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com";
  public static final String STRIPE_PK = "pk_test_NOT_CONFIGURED";
  public static final String APPLE_SERVICE_ID = "YOUR_APPLE_SERVICE_ID";
}
