package unnamed;

import android.provider.Settings;

/**
 * Identity of this device.
 */
public class DeviceInfo {
    /** Whether the route-sharing SDK keeps itself alive in the background. */
    public static boolean keepAliveEnabled = false;
    /** Whether navigation texts cut off what is being spoken. */
    public static boolean urgentTts = false;

    /**
     * The device's Android id (null where it has none).
     */
    public static String getEid() {
        return Settings.Secure.getString(ContextHolder.getInstance().application.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
}
