package unnamed;

import java.util.Map;

/**
 * The offline web client's tracking: the page statistics and events of {@link AcceleratorTracker}.
 */
public class OfflineTracker {
    public static void recordResource(boolean loaded, String pageUrl, String url) {
        AcceleratorTracker.recordResource(loaded, pageUrl, url);
    }

    public static void logEvent(String eventId, String eventCode, Map<String, String> params) {
        AcceleratorTracker.logEvent(eventId, eventCode, params);
    }
}
