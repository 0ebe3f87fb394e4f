// Stand-in for the route-sharing SDK's global settings.
package com.amap.sctx;

public class SCTXConfig {
    public static boolean keepAliveEnable;

    public static void setKeepAliveEnable(boolean enable) {
        keepAliveEnable = enable;
    }
}
