/*
 * Holds permission name strings as constants, so code can refer to a field instead of retyping the
 * literal text.
 */
package com.solvemex.cardclientnew;

public final class Manifest {
    public static final class permission {
        public static final String WRITE_APN_SETTINGS="android.permission.WRITE_APN_SETTINGS";
        public static final String cardclientnew="baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.wxsh.cardclientnew";
        public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
    }
}
