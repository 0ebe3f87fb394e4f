package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.renvibex.R;

/**
 * Explains a denied permission; one button opens the app's settings page, where it can be granted,
 * the other closes the dialog.
 */
public class PermissionDialog extends AlertDialog {
    public PermissionDialog(final Activity activity, String explanation) {
        super(activity);
        setMessage(explanation);
        setButton(BUTTON_POSITIVE, activity.getString(R.string.permission_open_settings), (dialog, which) ->
                activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null))));
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.permission_cancel), (dialog, which) -> dismiss());
    }
}
