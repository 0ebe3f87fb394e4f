package unnamed;

import android.os.Trace;

import java.util.Map;

/**
 * Reports native-side events through {@link TrackLogger#logEvent}; begin and end mark a section
 * of the system trace.
 */
public class NativeReporter {
    public static void begin() {
        Trace.beginSection("NativeReporter");
    }

    public static void end() {
        Trace.endSection();
    }

    public static void report(String type, String event, String content) {
        TrackLogger.logEvent(type, event, content);
    }

    public static void report(String type, String event, Map<String, String> content) {
        TrackLogger.logMap(type, event, content);
    }
}
