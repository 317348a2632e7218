package com.vellazo.feature.create_games_contest_flow;

public final class BuildConfig {
  public BuildConfig() {
  }

  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.vellazo.feature.create_games_contest_flow";

  public static final String BUILD_TYPE = "release";

  public static final String SDK_VERSION = "6.8.0";
}
