package unnamed;

import android.app.Activity;
import android.app.Application;

/**
 * Holds the application (set when it attaches its base context) and the last created
 * WingActivity.
 */
public class ContextHolder {
    private static final ContextHolder INSTANCE = new ContextHolder();

    public Application application;
    public Activity activity;

    public static ContextHolder getInstance() {
        return INSTANCE;
    }
}
