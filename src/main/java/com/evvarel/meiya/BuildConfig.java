package com.evvarel.meiya;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.evvarel.meiya";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "official";
  public static final int VERSION_CODE = 1026;
  public static final String VERSION_NAME = "3.9.4.1025";
  public static final long H5_VERSION = 201702031639L;
  public static final boolean URL_DEBUG = false;
  public static final boolean BUILD_BY_GRADLE = true;
}
