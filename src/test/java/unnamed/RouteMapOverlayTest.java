/*
 * Tests AjxMapApi, which takes JSON strings from a JS page and draws routes, markers and polygons
 * on the map of the launched NewMapActivity. Before each test, a small PNG named start.png is
 * written into a temporary folder, and a page is opened from that same folder, so icon names in
 * the JSON resolve to files beside the page. Delayed work such as camera fitting runs only when
 * idle advances the main looper's clock. Markers and polygons are added, removed or cleared by a
 * numeric state and an id. Visibility and map-shown calls must reach the activity's views and
 * fields.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.AjxPageContext;
import com.renvibex.AppStartTest;
import com.renvibex.R;
import com.renvibex.activity.NewMapActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The JS map module's part: it calls the app's AjxMapApi with JSON. */
@RunWith(RobolectricTestRunner.class)
public class RouteMapOverlayTest {
    /**
     * The route template takes its type through %d. The second via point has latitude 0, and the
     * tests expect only three markers from this route, matching the marker test where a point with
     * latitude 0 is not drawn either.
     */
    private static final String ROUTE = "{'pickUpPos':{'lat':39.90,'lon':116.30,'icon':'start.png'},"
            + "'endPos':{'lat':39.96,'lon':116.40,'icon':'start.png','bubbleText':'End'},"
            + "'viaPos':[{'lat':39.93,'lon':116.35,'icon':'start.png'},{'lat':0,'lon':116.3,'icon':'start.png'}],"
            + "'routeWayPos':[{'lat':39.94,'lon':116.36}],'isNeedLine':'1','type':%d,"
            + "'routePath':[{'lat':39.90,'lon':116.30},{'lat':39.93,'lon':116.35},{'lat':39.96,'lon':116.40}]}";
    /**
     * The folder holds both the icon file and the page path, so icons are looked up beside the
     * page.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private NewMapActivity activity;
    private AMap map;
    private AjxPageContext page;
    private final AjxMapApi api = ServiceLocator.getService(AjxMapApi.class);

    @Before
    public void setUp() throws Exception {
        activity = (NewMapActivity) AppStartTest.launch();
        map = activity.getMap();
        try (FileOutputStream out = new FileOutputStream(folder.newFile("start.png"))) {
            // A 20 by 30 PNG, enough for the icon name start.png to resolve to a real bitmap file.
            Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The page file itself need not exist; its folder is what the icon lookups use.
        page = Ajx.getInstance().openPage(activity, folder.getRoot() + "/page.js");
    }

    /**
     * Advances the main looper's clock by the given time, running every task posted to fall due
     * within it.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void routeIsDrawnAndTheCameraFittedAfterItsDelay() {
        boolean[] fitted = {false};
        api.handleRouteJson(String.format(ROUTE, 1), page, map, () -> fitted[0] = true);
        // The polyline holds exactly the three routePath points.
        assertEquals(3, map.polylines.get(0).getOptions().getPoints().size());
        assertEquals(3, map.markers.size());
        // Fitting is delayed: not done after 100 ms, done by 300 ms.
        idle(100);
        assertTrue(!fitted[0]);
        idle(200);
        assertTrue(fitted[0]);
        // The camera centres on the route's bounds: latitude (39.90 + 39.96) / 2 = 39.93 and
        // longitude (116.30 + 116.40) / 2 = 116.35.
        assertEquals(39.93, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(116.35, map.getCameraPosition().target.longitude, 1e-9);
    }

    @Test
    public void aDrawnRouteWithoutAnEndHasOnlyItsStartMarker() {
        String start = "{'lat':39.90,'lon':116.30,'icon':'start.png'}";
        String path = "'routePath':[{'lat':39.90,'lon':116.30},{'lat':39.96,'lon':116.40}]";
        // The single pickUpPos form and, next, the versionCode list form with an empty endPosList
        // each draw a line and a start marker only.
        api.handleRouteJson("{'pickUpPos':" + start + ",'type':1," + path + "}", page, map, null);
        api.handleRouteJson("{'versionCode':'1','type':1,'pickUpPosList':[" + start + "],'endPosList':[],"
                + "'routePathList':[{" + path + "}],'viaPosList':[]}", page, map, null);
        // The second call adds to the first rather than replacing it, giving two lines and two
        // start markers.
        assertEquals(2, map.polylines.size());
        assertEquals(2, map.markers.size());
    }

    @Test
    public void routeWithoutMapGoesToTheMainScreen() {
        // Type 0 with no map given draws on the main screen's map.
        api.handleRouteJsonNoMap(String.format(ROUTE, 0), page);
        assertEquals(3, map.markers.size());
        // Here the line's second point is the routeWayPos point, not the middle point of
        // routePath.
        assertEquals(new LatLng(39.94, 116.36), map.polylines.get(0).getOptions().getPoints().get(1));
        // without a map, a route with no end is not drawn
        api.handleRouteJsonNoMap("{'pickUpPos':{'lat':39.9,'lon':116.3}}", page);
        // Still three markers: the end-less route added nothing.
        assertEquals(3, map.markers.size());
    }

    /**
     * Native graphics mode makes Robolectric really render the bitmaps and text these markers use.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void markersAreAddedFocusedRemovedAndClearedById() {
        // State 1 adds markers. Only ids 1 and 2 are drawn: id 3 has latitude 0, and id 6 names a
        // missing icon.
        api.updateMarkers("{'state':1,'data':[{'id':1,'lat':39.9,'lon':116.3,'icon':'start@2x.png'},"
                + "{'id':2,'lat':40.1,'lon':116.5,'text':'Gate','textColor':'#ff0000','direction':2,'icon':'start.png'},"
                + "{'id':3,'lat':0,'lon':116.5,'icon':'start.png'},{'id':6,'lat':39.95,'lon':116.4,'icon':'pin.png'}]}", page, map);
        // no pin.png beside the page: that marker is not drawn
        assertEquals(2, map.markers.size());
        idle(10);
        // After 10 ms the camera centres between the two drawn markers: (39.9 + 40.1) / 2 = 40.0.
        assertEquals(40.0, map.getCameraPosition().target.latitude, 1e-9);
        // State 2 removes the listed ids, leaving only marker 2.
        api.updateMarkers("{'state':2,'data':[{'id':1,'lat':39.9,'lon':116.3}]}", page, map);
        assertEquals(1, map.markers.size());
        // a bad colour stops the batch
        api.updateMarkers("{'state':1,'data':[{'id':4,'lat':39,'lon':116,'text':'x','textColor':'red!'},"
                + "{'id':5,'lat':39,'lon':116,'icon':'start.png'}]}", page, map);
        // Marker 5 is valid but still not added, because it follows the failing marker 4.
        assertEquals(1, map.markers.size());
        // State 3 clears every marker, with no data needed.
        api.updateMarkers("{'state':3}", page, map);
        assertEquals(0, map.markers.size());
    }

    @Test
    public void polygonsAreAddedAndRemoved() {
        // idatas is a flat list of lon,lat pairs, so six numbers give three points.
        String area = "'idatas':[116.3,39.9,116.4,39.9,116.4,40.0]";
        // Polygon 8 has no points and is not drawn, so only polygon 7 is counted.
        api.updatePolygons("{'state':1,'data':[{'id':7,'color':'#80ff0000'," + area + "},{'id':8}]}", page, map);
        assertEquals(1, map.polygons.size());
        assertEquals(0x80ff0000, map.polygons.get(0).getOptions().getFillColor());
        // The stroke colour stays fixed, whatever fill colour is given.
        assertEquals(0xFF3FB724, map.polygons.get(0).getOptions().getStrokeColor());
        assertEquals(3, map.polygons.get(0).getOptions().getPoints().size());
        api.updatePolygons("{'state':2,'data':[{'id':7," + area + "}]}", page, map);
        assertEquals(0, map.polygons.size());
    }

    @Test
    public void visibilityAndMapShownReachTheScreen() {
        // visibility 0 hides the map container, while annotationViewVisibility 1 shows the page
        // container.
        api.applyVisibility("{'visibility':0,'annotationViewVisibility':1}");
        assertEquals(View.GONE, activity.findViewById(R.id.map_container).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.page_container).getVisibility());
        // An empty object restores the defaults: the map is shown and the page container is gone.
        api.applyVisibility("{}");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.map_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.page_container).getVisibility());
        api.notifyMapShown();
        // Any nonzero id shows that the activity was told the map is on screen.
        assertNotEquals(0, activity.mapShownRequestId);
    }
}
