package unnamed;

/**
 * Reports native-side events through {@link TrackLogger#logEvent}.
 */
public class NativeReporter {
    public static void report(String type, String event, String content) {
        TrackLogger.logEvent(type, event, content);
    }
}
