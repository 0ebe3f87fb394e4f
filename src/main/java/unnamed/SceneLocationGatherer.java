/*
 * Watches location updates for a scene attribute and sets state to 1 while the target scene has
 * held steady with enough confidence, otherwise 0. start and stop add and remove the listener. The
 * StrategyListener is told whenever a decision changes state.
 */
package unnamed;

import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.icecream.IcecreamHostUtils;
import com.amap.location.support.signal.gnss.AmapLocationListener;

public class SceneLocationGatherer extends SceneStrategy {
    /**
     * 定位场景
     */
    public int targetScene;
    /**
     * 最小置信度
     */
    public int minConfidence;
    /**
     * 上一个场景
     */
    public int lastScene;

    public SceneLocationGatherer(AmapLooper looper, StrategyListener sceneModeManager, int scene, int confidence) {
        super(looper, sceneModeManager);
        this.targetScene = scene;
        this.minConfidence = confidence;
    }

    public AmapLocationListener locationListener = new AmapLocationListener("gather_stgy") {
        public int stableCount = 3;

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status) {

        }

        @Override
        public void onLocationChanged(AmapLocation location) {
            if (location == null) {
                return;
            }
            int newScene = -1;
            int scene = location.getOptAttrInt("scence", -1);
            int confidence = location.getOptAttrInt("confidence", 0);
            if (scene != -1) {
                // The scene number becomes a single bit: scene 1 gives 1 and scene 3 gives 4,
                // while a missing scene stays -1.
                newScene = 1 << (scene - 1);
            }
            // 场景变化时重新计数
            if (lastScene != newScene) {
                stableCount = 0;
            }
            stableCount++;
            if (stableCount >= 3) {
                // 更新场景状态根据稳定的场景
                state = (targetScene == newScene && confidence >= minConfidence) ? 1 : 0;
                // The listener hears only changes, measured against the state from the previous
                // decision.
                if (lastState != state) {
                    listener.onStateChanged();
                }
                lastState = state;
            }
            // 赋值当前场景
            lastScene = newScene;
        }
    };

    @Override
    public void start() {
        IcecreamHostUtils.addLocationListener(locationListener);
    }

    @Override
    public void stop() {
        IcecreamHostUtils.removeLocationListener(locationListener);
    }

    @Override
    public boolean isStable() {
        // Stable means the last decision found the target scene with at least the minimum
        // confidence.
        if (state == 1) {
            return true;
        }
        return false;
    }
}
