/*
 * Drives PermissionHelper through a two-step permission flow under Robolectric. It asks for the
 * camera alone and feeds back a denial. It then checks that the denied request's explanation shows
 * in a PermissionDialog while the next request, coarse and fine location together, goes out. Both
 * location permissions are granted, and the callback must fire exactly once. Finally,
 * dismissDialog must close the dialog and leave the static listeners list empty.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {
    private static final String CAMERA = "android.permission.CAMERA";
    private static final String COARSE = "android.permission.ACCESS_COARSE_LOCATION";
    private static final String FINE = "android.permission.ACCESS_FINE_LOCATION";

    @Test
    public void asksInOrderExplainsADenialAndReportsWhenAllAreGranted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda count how often the all-granted callback runs.
        int[] granted = {0};
        PermissionHelper helper = new PermissionHelper(activity, new ArrayList<>(Arrays.asList(
                new PermissionRequest(CAMERA, "Camera takes the photos", null),
                new PermissionRequest(COARSE, "Location finds you", FINE))))
                .setCallback(() -> granted[0]++);

        helper.checkPermissions();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {CAMERA}, request.requestedPermissions);
        // A result of -1 is Android's PERMISSION_DENIED; it should trigger the explanation dialog
        // and move on to the next request.
        helper.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {-1});

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PermissionDialog && dialog.isShowing());
        assertEquals("Camera takes the photos", shadowOf((PermissionDialog) dialog).getMessage());

        request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {COARSE, FINE}, request.requestedPermissions);
        assertEquals(0, granted[0]);
        // The shadow application grants both permissions as well, so the real permission state
        // agrees with the all-zero (PERMISSION_GRANTED) result array passed next.
        shadowOf(activity.getApplication()).grantPermissions(COARSE, FINE);
        helper.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {0, 0});
        assertEquals(1, granted[0]);

        helper.dismissDialog();
        // Both conditions must be false: the dialog is hidden and no listener is left registered.
        assertFalse(dialog.isShowing() || !PermissionHelper.listeners.isEmpty());
    }
}
