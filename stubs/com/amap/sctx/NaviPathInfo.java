// Stand-in for the route-sharing SDK's route offered for the driver to choose; the plain engine
// here plans one route and offers none.
package com.amap.sctx;

public class NaviPathInfo {
}
