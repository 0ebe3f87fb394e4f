package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * From Android 12 the user may grant approximate location alone; location then counts only once
 * precise (fine) location is granted too.
 */
public class PermissionPolicy {
    public static boolean isRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    public static boolean isSatisfied(Activity activity) {
        return activity.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION")
                == PackageManager.PERMISSION_GRANTED;
    }
}
