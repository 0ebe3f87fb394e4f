// Stand-in for the route-sharing SDK's custom overlay; the plain engine here draws none.
package com.amap.sctx.driver.overlay;

public class CustomBaseOverlay {
}
