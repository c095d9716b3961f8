/*
 * Holds the app's custom permission names as compile-time string constants, grouped in a nested
 * class so code can refer to them by field name instead of repeating the literals.
 */
package com.lanvitia.app.smb.phone.en.lingyun;

public final class Manifest {
    /**
     * Each value is the application id, then ".permission.", then a suffix, so all six change
     * together if the id changes.
     */
    public static final class permission {
        public static final String C2D_MESSAGE = "com.uniarch.mobile.phone.permission.C2D_MESSAGE";
        public static final String JPUSH_MESSAGE = "com.uniarch.mobile.phone.permission.JPUSH_MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.uniarch.mobile.phone.permission.MIPUSH_RECEIVE";
        public static final String PROCESS_PUSH_MSG = "com.uniarch.mobile.phone.permission.PROCESS_PUSH_MSG";
        public static final String PUSH_PROVIDER = "com.uniarch.mobile.phone.permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER = "com.uniarch.mobile.phone.permission.PUSH_WRITE_PROVIDER";
    }
}
