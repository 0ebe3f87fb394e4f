package unnamed;

/**
 * The signed-in user (set by the sign-in) and this device's key (its Android id, "" where none).
 */
public class AppInfo {
    public static String userId = "";
    public static String mobileNumber = "";

    public static String getUserId() {
        return userId;
    }

    public static String getMobileNumber() {
        return mobileNumber;
    }

    public static String getDeviceKey() {
        String eid = DeviceInfo.getEid();
        return eid == null ? "" : eid;
    }
}
