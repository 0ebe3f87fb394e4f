package unnamed;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

/**
 * JS's request for the car's history of locations: its options and the callback that hears the
 * locations traced during an order ({@link LocationService#getTraceCallback()}).
 */
public class HistoryLocationConfigHolder {
    private static final HistoryLocationConfigHolder INSTANCE = new HistoryLocationConfigHolder();

    public volatile HistoryLocationOptions options;
    public volatile JsFunctionCallback callback;

    public static HistoryLocationConfigHolder get() {
        return INSTANCE;
    }
}
