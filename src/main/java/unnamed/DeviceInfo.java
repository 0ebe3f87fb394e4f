package unnamed;

import android.provider.Settings;

/**
 * Identity of this device.
 */
public class DeviceInfo {
    /**
     * The device's Android id (null where it has none).
     */
    public static String getEid() {
        return Settings.Secure.getString(ContextHolder.getInstance().application.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
}
