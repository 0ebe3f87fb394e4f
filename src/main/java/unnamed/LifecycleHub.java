package unnamed;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's lifecycle hub: its listeners hear the lifecycle of the current activity (the
 * WingActivity attached last). The application starts it and marks it ready.
 */
public class LifecycleHub {
    private static final LifecycleHub INSTANCE = new LifecycleHub();

    public final List<LifecycleListener> listeners = new CopyOnWriteArrayList<>();
    public Activity currentActivity;
    public boolean started;
    public boolean ready;

    public static LifecycleHub getInstance() {
        return INSTANCE;
    }

    public void init() {
        started = false;
        ready = false;
    }

    public void start() {
        started = true;
    }

    public void ready() {
        ready = started;
    }

    public void attach(Activity activity) {
        currentActivity = activity;
    }
}
