package com.lanvitia.app.smb.phone.en.lingyun;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.uniarch.mobile.phone";
    public static final String BUILD_TIME = "20220121";
    public static final String BUILD_TYPE = "release";
    public static final int DEFAULT_ERROR = -1;
    public static final int DEFAULT_ERROR_2 = -1;
    public static final String FLAVOR = "noneband";
    public static final boolean IS_DEBUG = false;
    public static final String MI_PUSH_APP_ID = "YOUR_MI_PUSH_APP_ID";
    public static final String MI_PUSH_APP_KEY = "YOUR_MI_PUSH_APP_KEY";
    public static final int VERSION_CODE = 126;
    public static final String VERSION_NAME = "1.7.2";
    public static final boolean DEBUG = false;
}
