package unnamed;

/**
 * The app's ids at third parties, set in its resources.
 */
public class AppKeyProvider {
    public static String getWxAppId() {
        return ContextHolder.getInstance().application.getString(com.renvibex.R.string.wx_app_id);
    }
}
