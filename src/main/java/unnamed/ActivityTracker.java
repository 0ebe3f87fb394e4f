package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Follows the activities of the app: the one resumed last is the top activity. It is cleared when
 * that activity is destroyed. {@link AppStats#inForeground} is true while an activity is resumed.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static Activity topActivity;

    public static Activity getCurrent() {
        return topActivity;
    }

    public static Activity getTopActivity() {
        return topActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        topActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = activity;
        AppStats.inForeground = true;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AppStats.inForeground = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (topActivity == activity) {
            topActivity = null;
        }
    }
}
