/*
 * Both puts write into one map, so getObject returns anything stored. getString returns null when
 * the key is absent or its value is not a String.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The arguments a page is started with.
 */
public class PageArgs {
    private final Map<String, Object> values = new HashMap<>();

    public void putObject(String key, Object value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public Object getObject(String key) {
        return values.get(key);
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : null;
    }
}
