package unnamed;

import com.google.gson.Gson;

/**
 * JSON through Gson; null in, or text that does not parse, gives null.
 */
public class JsonParser {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return object == null ? null : GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
