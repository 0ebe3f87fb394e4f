// Stand-in for the route-sharing SDK's service registry: its one navigation service
// (NaviEngine), made anew after it is destroyed.
package com.amap.sctx.service;

public class SCTXServiceManager {
    private static NaviEngine engine;

    public static synchronized <T> T getService(Class<T> type) {
        if (engine == null) {
            engine = new NaviEngine();
        }
        return type.cast(engine);
    }

    static synchronized void destroyed(NaviEngine destroyed) {
        if (engine == destroyed) {
            engine = null;
        }
    }
}
