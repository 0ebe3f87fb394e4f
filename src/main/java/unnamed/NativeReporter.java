package unnamed;

import com.autonavi.common.utils.Logs;

/**
 * Reports native-side events.
 */
public class NativeReporter {
    public static void report(String type, String event, String content) {
        Logs.d("NativeReporter", type + "/" + event + ": " + content);
    }
}
