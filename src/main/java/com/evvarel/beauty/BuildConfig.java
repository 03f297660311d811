package com.evvarel.beauty;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.example.glowly";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "official";
    public static final int VERSION_CODE = 1132;
    public static final String VERSION_NAME = "4.1.2.1131";
    public static final long H5_VERSION = 201706082132L;
    public static final boolean URL_DEBUG = false;
    public static final boolean BUILD_BY_GRADLE = true;
}
