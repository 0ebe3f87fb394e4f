package unnamed;

import android.widget.Toast;

/**
 * Short messages to the driver.
 */
public class ToastHelper {
    public static void show(String text) {
        Toast.makeText(ContextHolder.getInstance().application, text, Toast.LENGTH_SHORT).show();
    }
}
