package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reports a web page's load errors as "webview_error" events through {@link TrackLogger}.
 */
public class WebErrorReporter {
    public static void report(int code, String description, String url) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("code", String.valueOf(code));
        params.put("description", description);
        params.put("url", url);
        TrackLogger.logMap("webview_error", "load_error", params);
    }
}
