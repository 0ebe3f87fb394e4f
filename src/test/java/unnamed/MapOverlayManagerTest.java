/*
 * Robolectric checks of the overlay manager singleton against the map of the launched main
 * activity. setUp clears the singleton, launches the app and registers a 40x40 PNG snapshot whose
 * id later overlay JSON refers to. Gesture checks send raw motion events to the map view and read
 * the JSON that the manager passes to registered JS callbacks. Overlay checks compare the map's
 * marker and heat-map layer counts before and after each add and remove call. Delayed work only
 * runs when a helper idles the paused main looper, so asynchronous callbacks are asserted after
 * such a step.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.renvibex.AppStartTest;
import com.renvibex.activity.NewMapActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The JS map module's part: it calls the overlay manager bound to the main screen's map. */
@RunWith(RobolectricTestRunner.class)
public class MapOverlayManagerTest {
    /**
     * Gives each run a fresh directory for the icon file, which is deleted after the run.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private NewMapActivity activity;
    private AMap map;
    private MapOverlayManager manager;
    /**
     * Id returned by addSnapshot in setUp; overlays refer to it under "styles" or "snapshotId".
     */
    private int snapshot;

    @Before
    public void setUp() throws Exception {
        // Clearing the static field makes getInstance below build a manager for this run, instead
        // of returning one left over from an earlier run.
        MapOverlayManager.instance = null;
        activity = (NewMapActivity) AppStartTest.launch();
        map = activity.getMap();
        manager = MapOverlayManager.getInstance();
        File icon = folder.newFile("icon.png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            // A blank bitmap is enough for an icon. PNG is lossless, so the quality value of 100
            // changes nothing.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The snapshot is registered against a JS page opened on the activity, and its id is kept
        // for the overlays the checks add.
        snapshot = manager.addSnapshot(Ajx.getInstance().openPage(activity, "page.js"), icon.getPath(), 1, "", "");
    }

    /**
     * Advances the main looper's clock by millis and runs every task that became due in that time,
     * such as map animations and delayed gesture handling.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Registers a new recording callback under an event name; each invocation appends its argument
     * array to callback.calls.
     */
    private JsFunctionCallback listen(String event) {
        JsFunctionCallback callback = new JsFunctionCallback();
        manager.addEventListener(event, callback);
        return callback;
    }

    /**
     * The down and up events of one gesture share downTime while their event times are "now", so
     * the looper time that passes between the two calls decides between a tap and a long press.
     */
    private void touch(View view, int action, long downTime, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /**
     * Down and up are sent at the same instant; the 400 ms idle afterwards lets any delayed tap
     * handling finish before the caller asserts.
     */
    private void tap(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, down, x, y);
        touch(view, MotionEvent.ACTION_UP, down, x, y);
        idle(400);
    }

    /**
     * The first argument of the chosen call is a JSON string; its "params" object is returned,
     * e.g. x = 10 for a tap at (10, 20).
     */
    private static JSONObject params(JsFunctionCallback callback, int call) throws Exception {
        return new JSONObject((String) callback.calls.get(call)[0]).getJSONObject("params");
    }

    @Test
    public void gesturesAndCameraChangesReachTheJsListeners() throws Exception {
        JsFunctionCallback tap = listen("onSingleTapUp");
        JsFunctionCallback longPress = listen("onLongPress");
        JsFunctionCallback click = listen("onPointOverlayClick");
        JsFunctionCallback level = listen("onMapLevelChange");
        JsFunctionCallback gesture = listen("onEngineActionGesture");
        View view = activity.findViewById(com.renvibex.R.id.map_container);
        // Touches go to the first child of map_container, not to the container itself.
        View mapView = ((android.view.ViewGroup) view).getChildAt(0);

        tap(mapView, 10, 20);
        assertEquals(10.0, params(tap, 0).getDouble("x"), 0);
        // Long press: the finger goes down, one second passes on the looper, and then the up event
        // is sent at the same point (30, 40).
        long down = SystemClock.uptimeMillis();
        touch(mapView, MotionEvent.ACTION_DOWN, down, 30, 40);
        idle(1000);
        touch(mapView, MotionEvent.ACTION_UP, down, 30, 40);
        assertEquals(40.0, params(longPress, 0).getDouble("y"), 0);

        int collection = manager.addPointCollection("{}");
        // This exact string is expected back, unchanged, as the click's extraData.
        String itemJson = "{\"lat\":39.91,\"lon\":116.40,\"snapshotId\":" + snapshot + ",\"value\":5}";
        int item = manager.addPointItem(itemJson);
        manager.addPointToCollection(collection, item);
        Point at = map.getProjection().toScreenLocation(new LatLng(39.91, 116.40));
        // A tap 10 px above the item's projected screen point still has to count as a click on
        // that point overlay.
        tap(mapView, at.x, at.y - 10);
        assertEquals(itemJson, params(click, 0).getString("extraData"));

        // A single animated camera move to zoom 14 should raise exactly one level change, and its
        // last gesture event should carry gestureType 1.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.0, 116.0), 14));
        idle(10);
        assertEquals(1, level.calls.size());
        assertEquals(1, params(gesture, gesture.calls.size() - 1).getInt("gestureType"));
    }

    @Test
    public void overlaysAreAddedAndRemovedByTheirIds() {
        // Taken as a baseline, because markers already on the map must not be counted.
        int markers = map.markers.size();
        int icon = manager.addOverlay("{\"lat\":39.9,\"lon\":116.4,\"styles\":[" + snapshot + "]}");
        int collection = manager.addPointCollection("{}");
        int[] items = {manager.addPointItem("{\"lat\":39.8,\"lon\":116.3}"), manager.addPointItem("{\"lat\":39.7,\"lon\":116.2}")};
        manager.addPointsToCollection(collection, items);
        int label = manager.addLabelOverlay("{\"lat\":39.9,\"lon\":116.5,\"text\":\"Depot\"}");
        int popup = manager.addPopup("{\"lat\":39.6,\"lon\":116.1,\"text\":\"Here\"}");
        manager.addHeatMap("{\"weight_data\":[{\"latitude\":39.9,\"longitude\":116.4,\"count\":3},"
                + "{\"latitude\":39.9,\"longitude\":116.4,\"count\":4}],\"colors\":[\"#00ff00\",\"#ff0000\"]}");
        // Five new markers: the icon, the two items, the label and the popup. The heat map adds a
        // layer, not a marker.
        assertEquals(markers + 5, map.markers.size());
        assertEquals(2, manager.getPointCollectionSize(collection));
        // Both weights sit at the same coordinate, so their counts add up: 3 + 4 = 7.
        assertEquals("{\"count\":7}", manager.getHeatMapCount("{\"latitude\":39.9,\"longitude\":116.4}"));

        manager.removeOverlay(icon);
        manager.removePointItem(items[0]);
        manager.removeLabelOverlay(label);
        manager.dismissPopup(popup);
        manager.destroyHeatMap();
        // Only the second collection item is still on the map, which gives the single extra
        // marker.
        assertEquals(markers + 1, map.markers.size());
        assertEquals(1, manager.getPointCollectionSize(collection));
        assertTrue(map.heatMapLayers.isEmpty());
        // Removing the collection also takes its remaining item off the map, and the size of an
        // unknown collection then reads -1.
        manager.removePointCollection(collection);
        assertEquals(markers, map.markers.size());
        assertEquals(-1, manager.getPointCollectionSize(collection));
    }

    @Test
    public void zoomRangesHideOverlaysOutsideThem() {
        int icon = manager.addOverlay("{\"lat\":39.9,\"lon\":116.4,\"styles\":[" + snapshot + "]}");
        // The newest marker on the map is taken to be the icon's.
        Marker marker = map.markers.get(map.markers.size() - 1);
        // With the range set to 12..16, zoom 10 and 17 must hide the marker and zoom 14 must show
        // it. moveCamera is applied without idling the looper.
        manager.setMinZoom(icon, 12);
        manager.setMaxZoom(icon, 16);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.9, 116.4), 10));
        assertFalse(marker.isVisible());
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.9, 116.4), 14));
        assertTrue(marker.isVisible());
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.9, 116.4), 17));
        assertFalse(marker.isVisible());
    }

    @Test
    public void cameraMovesToAndAnimatesToAPoint() {
        JsFunctionCallback gesture = listen("onEngineActionGesture");
        // The argument orders differ: moveCameraTo takes (lat, lon), whereas
        // animateCameraTo(116.7, 39.7) must end at LatLng(39.7, 116.7).
        manager.moveCameraTo(39.5, 116.5);
        assertEquals(new LatLng(39.5, 116.5), map.getCameraPosition().target);
        manager.animateCameraTo(116.7, 39.7);
        idle(10);
        assertEquals(new LatLng(39.7, 116.7), map.getCameraPosition().target);
        // Camera moves that the manager starts raise no onEngineActionGesture events.
        assertTrue(gesture.calls.isEmpty());
    }

    @Test
    public void aJsListenerMovingTheCameraWhenAPanStartsEndsBothMoves() {
        // This listener recentres the camera every time a gesture event arrives. Exactly one call
        // is expected, so the listener's own move must not raise another event, and the recentred
        // position must win over the pan.
        JsFunctionCallback recentre = new JsFunctionCallback() {
            @Override
            public void callback(Object... args) {
                super.callback(args);
                manager.moveCameraTo(39.5, 116.5);
            }
        };
        manager.addEventListener("onEngineActionGesture", recentre);
        map.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(39.0, 116.0)));
        idle(10);
        assertEquals(1, recentre.calls.size());
        assertEquals(new LatLng(39.5, 116.5), map.getCameraPosition().target);
    }

    @Test
    public void badJsonIsRefused() {
        int markers = map.markers.size();
        // Text that is not JSON, and a point without "lon", are both refused with -1.
        assertEquals(-1, manager.addPointItem("not json"));
        assertEquals(-1, manager.addPointItem("{\"lat\":39.9}"));
        assertEquals(-1, manager.addPopup(""));
        assertEquals(-1, manager.addPopup("{\"lat\":39.9,\"lon\":116.4}"));
        // An overlay built from a JSON array has no position, so null is read back.
        assertEquals(null, manager.getOverlayPosition(manager.addOverlay("[]")));
        // Neither an empty weight list nor a single colour may create a heat-map layer.
        manager.addHeatMap("{\"weight_data\":[]}");
        manager.addHeatMap("{\"weight_data\":[{\"latitude\":39.9,\"longitude\":116.4,\"count\":3}],\"colors\":[\"#0f0\"]}");
        assertEquals(markers, map.markers.size());
        assertTrue(map.heatMapLayers.isEmpty());
        // A query without coordinates yields an empty string, while a coordinate with no weights
        // yields a count of 0.
        assertEquals("", manager.getHeatMapCount("{}"));
        assertEquals("{\"count\":0}", manager.getHeatMapCount("{\"latitude\":1,\"longitude\":2}"));
    }
}
