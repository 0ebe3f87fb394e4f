// Stand-in for the route-sharing SDK's test-server settings.
package com.amap.sctx;

public class SCTXTestConfig {
    public static boolean testEnable;
    public static int testType;
    public static String testKey;

    public static void setTestEnable(boolean enable, int type) {
        testEnable = enable;
        testType = type;
    }

    public static void setTestKey(String key) {
        testKey = key;
    }
}
