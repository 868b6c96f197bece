package com.melsatro.yugai.pingxingweike;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.melsatro.yugai.pingxingweike";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "tencent";
    public static final int VERSION_CODE = 2;
    public static final String VERSION_NAME = "1.1";
}
