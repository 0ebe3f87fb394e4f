package unnamed;

import android.content.Context;

/**
 * The map's base configuration, set by the application at start.
 */
public class MapInitializer {
    public static Config config;

    public static class Config {
        public final Context context;

        public Config(Context context) {
            this.context = context.getApplicationContext();
        }
    }
}
