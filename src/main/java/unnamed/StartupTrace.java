package unnamed;

import android.os.SystemClock;
import android.util.Log;

/**
 * Marks the steps of the app's start with the time since {@link #begin()}.
 */
public class StartupTrace {
    private static long beginTime;

    public static void begin() {
        beginTime = SystemClock.elapsedRealtime();
    }

    public static void mark(String step) {
        Log.i("StartupTrace", step + " +" + (SystemClock.elapsedRealtime() - beginTime) + "ms");
    }
}
