/*
 * Passes each navigation engine event it overrides on to the one callback it was built with.
 * Arguments go through unchanged, and the adapter holds no state of its own. Events therefore
 * reach the page in the order and on the thread the engine delivers them.
 */
package unnamed;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.NaviInfo;

/**
 * Hands the navigation engine's events on to a page's {@link AjxNaviInfoCallback}; the page adds
 * it to the engine and removes it again.
 */
public class NaviListenerAdapter implements AMapNaviListener {
    /**
     * The only receiver of the forwarded events. It is fixed at construction, so sending events to
     * another callback needs a new adapter.
     */
    private final AjxNaviInfoCallback callback;

    public NaviListenerAdapter(AjxNaviInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult result) {
        callback.onCalculateRouteSuccess(result);
    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult result) {
        callback.onCalculateRouteFailure(result);
    }

    @Override
    public void onStartNavi(int type) {
        callback.onStartNavi(type);
    }

    @Override
    public void onGetNavigationText(int type, String text, String routeId) {
        callback.onGetNavigationText(type, text, routeId);
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo info) {
        callback.onNaviInfoUpdate(info);
    }

    @Override
    public void onArrivedWayPoint(int index) {
        callback.onArrivedWayPoint(index);
    }

    @Override
    public void onArriveDestination() {
        callback.onArriveDestination();
    }

    @Override
    public void onGpsSignalWeak(boolean weak) {
        callback.onGpsSignalWeak(weak);
    }
}
