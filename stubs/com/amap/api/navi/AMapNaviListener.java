// Stand-in for the navigation SDK's navigation listener: the events the engine here sends (route
// results, the start, guidance texts, the route info left, arrivals and the GPS signal).
package com.amap.api.navi;

import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.NaviInfo;

public interface AMapNaviListener {
    void onCalculateRouteSuccess(AMapCalcRouteResult result);

    void onCalculateRouteFailure(AMapCalcRouteResult result);

    void onStartNavi(int type);

    void onGetNavigationText(int type, String text, String routeId);

    void onNaviInfoUpdate(NaviInfo info);

    void onArrivedWayPoint(int index);

    void onArriveDestination();

    void onGpsSignalWeak(boolean weak);
}
