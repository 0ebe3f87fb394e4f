package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * The running app: its application context and its top activity.
 */
public class AppRuntime {
    public static Context getContext() {
        return ContextHolder.getInstance().application;
    }

    public static Activity getCurrentActivity() {
        return ActivityTracker.getTopActivity();
    }

    public static Activity getTopActivity() {
        return ActivityTracker.getTopActivity();
    }
}
