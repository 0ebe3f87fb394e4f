package unnamed;

import android.widget.Toast;

/**
 * Short messages to the user.
 */
public class ToastUtils {
    public static void show(String message) {
        Toast.makeText(AppRuntime.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
