/*
 * Drives LocationPermissionAction through a JavaScriptMethods bridge that ties a PageContext to a
 * WebView on the launched map activity. What the page heard is read from the last JavaScript
 * evaluated on that WebView. Permission answers go through the request intent that the activity
 * starts for a result. Location fixes are injected through the shadow LocationManager. The tests
 * cover no request, a grant followed by a fix, a denial with an explanation dialog, an existing
 * grant with a last fix, and a destroyed page.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.amap.api.maps.model.LatLng;
import com.renvibex.AppStartTest;
import com.renvibex.activity.NewMapActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

import blmpkg.com.blm.jsaction.JavaScriptMethods;

/** The JS bridge's part: it gives the action the page's methods and calls doAction. */
@RunWith(RobolectricTestRunner.class)
public class LocationPermissionActionTest {
    /**
     * Coarse then fine, the order the request intent must carry.
     */
    private static final String[] LOCATION = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
    private NewMapActivity activity;
    private WebView webView;
    private final PageContext page = new PageContext();
    private final LocationPermissionAction action = new LocationPermissionAction();
    private ShadowLocationManager locations;

    @Before
    public void setUp() throws Exception {
        // The cast assumes the launched activity is the map screen, whose camera position the fix
        // assertions read.
        activity = (NewMapActivity) AppStartTest.launch();
        webView = new WebView(activity);
        action.setJsMethods(new JavaScriptMethods(page, webView));
        locations = shadowOf(activity.getApplication().getSystemService(LocationManager.class));
    }

    /**
     * With autoPermission false, the action does not request a missing permission. permissionDesc
     * is the message of the dialog shown after a denial.
     */
    private void ask(boolean autoPermission) throws Exception {
        action.doAction(new JSONObject().put("autoPermission", autoPermission).put("permissionDesc", "Finds orders near you"),
                new JsCallback("locationPermission", "onLocation"));
    }

    /** What the page's onLocation last heard, once the main thread and the action's thread are idle. */
    private JSONObject heard() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // Blocks until an empty task has run on the action's executor. The looper is then idled
        // again because that work may post back to the main thread.
        SingleThreadExecutor.getInstance().executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        // Strips "onLocation(" and the closing parenthesis so the argument parses as JSON. For
        // example, onLocation({"hasPermission":false}) gives {"hasPermission":false}. Null means
        // nothing was evaluated.
        return js == null ? null : new JSONObject(js.substring("onLocation(".length(), js.length() - 1));
    }

    /** The user answers the permission dialog that the app showed last. */
    private void answer(int result) {
        // The permission request shows up as an activity started for result, and taking it here
        // consumes it.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertArrayEquals(LOCATION, request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
        // Only a grant updates the shadow application, so later permission checks match the
        // answer.
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(activity.getApplication()).grantPermissions(LOCATION);
        }
        // Both permissions get the same result in the reply.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", LOCATION)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {result, result}));
    }

    private void fix() {
        // The extras come back in the report as adcode, cityName and address.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.95);
        fix.setLongitude(116.35);
        fix.setTime(System.currentTimeMillis());
        Bundle extras = new Bundle();
        extras.putString("adcode", "110105");
        extras.putString("city", "Beijing");
        extras.putString("address", "1 Dongzhimen St");
        fix.setExtras(extras);
        locations.simulateLocation(fix);
    }

    private void assertHeardTheFix(JSONObject heard) throws Exception {
        assertEquals("locationPermission", heard.getString("_action"));
        assertTrue(heard.getBoolean("hasPermission") && heard.getBoolean("hasLocation"));
        assertEquals("110105 Beijing 1 Dongzhimen St 39.95 116.35", heard.getString("adcode") + " "
                + heard.getString("cityName") + " " + heard.getString("address") + " " + heard.get("lat") + " " + heard.get("lon"));
        LatLng centre = activity.getMap().getCameraPosition().target;
        // view_x is the camera target's longitude and view_y its latitude.
        assertEquals(centre.longitude, heard.getDouble("view_x"), 1e-9);
        assertEquals(centre.latitude, heard.getDouble("view_y"), 1e-9);
    }

    @Test
    public void withoutPermissionThePageHearsFalseAtOnce() throws Exception {
        ask(false);
        // Without autoPermission, nothing is requested and the page hears false at once.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertFalse(heard().getBoolean("hasPermission"));
    }

    @Test
    public void askedPermissionIsReportedThenTheFirstFix() throws Exception {
        ask(true);
        // Nothing is reported before the user answers.
        assertNull(heard());
        answer(PackageManager.PERMISSION_GRANTED);
        JSONObject heard = heard();
        assertTrue(heard.getBoolean("hasPermission"));
        // The grant is reported at once without a location, and the first fix then produces a
        // second report.
        assertFalse(heard.getBoolean("hasLocation"));
        fix();
        assertHeardTheFix(heard());
    }

    @Test
    public void deniedPermissionIsExplainedAndReportedFalse() throws Exception {
        ask(true);
        answer(PackageManager.PERMISSION_DENIED);
        assertFalse(heard().getBoolean("hasPermission"));
        assertEquals("Finds orders near you", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void withPermissionTheLastFixIsReported() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(LOCATION);
        fix();
        ask(false);
        // With the permission already held, a fix that arrived earlier is reported right away.
        assertHeardTheFix(heard());
    }

    @Test
    public void aPageNoLongerAliveHearsNothing() throws Exception {
        // Once the page is destroyed, no JavaScript is evaluated on its WebView.
        page.destroy();
        ask(false);
        assertNull(heard());
    }
}
