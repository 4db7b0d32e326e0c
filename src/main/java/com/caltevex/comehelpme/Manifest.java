/*
 * Groups two custom permission names as string constants for use in code.
 */
package com.caltevex.comehelpme;

public final class Manifest {

    public static final class permission {
        public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
        public static final String JPUSH_MESSAGE="com.caltevex.comehelpme.permission.JPUSH_MESSAGE";

    }

}
