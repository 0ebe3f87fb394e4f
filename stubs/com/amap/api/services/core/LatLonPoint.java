// Stand-in for the search SDK's point type (only the type is used).
package com.amap.api.services.core;

public class LatLonPoint {
}
