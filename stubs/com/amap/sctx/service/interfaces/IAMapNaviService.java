// Stand-in for the route-sharing SDK's navigation service.
package com.amap.sctx.service.interfaces;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.ParallelRoadListener;
import com.amap.api.navi.model.AMapNaviPath;

public interface IAMapNaviService {
    AMapNaviPath getNaviPath();

    void addAMapNaviListener(AMapNaviListener listener);

    void removeAMapNaviListener(AMapNaviListener listener);

    void addParallelRoadListener(ParallelRoadListener listener);

    void removeParallelRoadListener(ParallelRoadListener listener);

    void switchParallelRoad(int type);

    void stopNavi();

    void destroy();
}
