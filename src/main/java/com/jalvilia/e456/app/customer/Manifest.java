/*
 * Permission name constants: one for the Baidu location service and one custom broadcast
 * permission for JPush messages.
 */
package com.jalvilia.e456.app.customer;

public final class Manifest {
    public static final class permission {
        public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
        /**  自定义广播权限 */
        public static final String JPUSH_MESSAGE = "com.jalvilia.e456.app.customer.permission.JPUSH_MESSAGE";
    }
}
