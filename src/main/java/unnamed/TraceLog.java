/*
 * Times the app's steps with one static clock: start sets the base, and trace logs each step with
 * the milliseconds since that base, but only after enable; init switches logging off again.
 */
package unnamed;

import android.os.SystemClock;
import android.util.Log;

/**
 * Trace of the activities' steps, written to the log once enabled.
 */
public class TraceLog {
    private static long startTime;
    private static boolean enabled;

    public static void init() {
        enabled = false;
    }

    public static void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    public static void enable() {
        enabled = true;
    }

    public static void trace(String step) {
        if (enabled) {
            // If start was never called, startTime is still 0, so the figure is the time since
            // boot.
            Log.d("TraceLog", step + " +" + (SystemClock.elapsedRealtime() - startTime) + "ms");
        }
    }
}
