/*
 * Stores the floating window's x and y in one named preference store, with 15 and 600 returned
 * until a position is saved.
 */
package unnamed;

/**
 * @describe 代打车浮窗
 */
public class TaxiFloatingWindowStore {
    public static String storeName = "taxiFloatingWindowInfo";
    public static String keyX = "taxiFloatingWindowX";
    public static String keyY = "taxiFloatingWindowY";

    public static int getWindowX() {
        return new PreferenceStore(storeName).getInt(keyX, 15);
    }

    public static int getWindowY() {
        return new PreferenceStore(storeName).getInt(keyY, 600);
    }

    public static void saveWindowPosition(int x, int y) {
        // Both values are written through one store object, while each getter opens its own.
        PreferenceStore preferenceStore = new PreferenceStore(storeName);
        preferenceStore.putInt(keyX, x);
        preferenceStore.putInt(keyY, y);
    }
}
