package unnamed;

import java.util.Map;

/**
 * Statistics events of the offline packages, sent through {@link TrackLogger}.
 */
public class StatReporter {
    public static void logEvent(String eventId, String eventCode, String remark) {
        TrackLogger.logEvent(eventId, eventCode, remark);
    }

    public static void logEventParams(String eventId, String eventCode, Map<String, String> params) {
        TrackLogger.logMap(eventId, eventCode, params);
    }
}
