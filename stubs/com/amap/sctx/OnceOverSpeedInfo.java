// Stand-in for the route-sharing SDK's speeding report; the plain engine here makes none.
package com.amap.sctx;

public class OnceOverSpeedInfo {
}
