/*
 * Robolectric checks of the order-navigation JS module "sctx", called through a JS page opened on
 * the launched main activity. They look at what each call does to the driver navigation page, the
 * map, the voice output, dialogs and the page stack. setUp grants fine location, makes CAR the
 * last GPS fix, clears the navigation-showing flag and registers events as the common listener.
 * initOrder sends the ORDER template and looks up the page by order id A1, and tearDown destroys
 * any page still listed under A1. Location fixes, broadcasts and delayed work take effect only
 * when the main looper is idled, while uploads and cached routes are polled for with timeouts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.AjxPageContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.widget.AjxView;
import com.renvibex.AppStartTest;
import com.renvibex.R;
import com.renvibex.activity.NewMapActivity;
import com.valdevia.ajx3.Ajx3Page;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

import blmpkg.com.blm.business.sctx.NaviDeclarePage;

/** The JS side of order navigation: a JS page of the started app calls the module "sctx". */
@RunWith(RobolectricTestRunner.class)
public class OrderNavigationTest {
    static final LatLng CAR = new LatLng(39.90, 116.39);
    static final LatLng PICKUP = new LatLng(39.91, 116.40);
    static final LatLng END = new LatLng(39.99, 116.48);
    /**
     * %d takes the order state, and %s adds further fields after endPos, starting with a comma,
     * e.g. ",'appendEndTip':true".
     */
    static final String ORDER = "{'orderId':'A1','orderState':%d,'pickUpPos':{'lat':39.91,'lon':116.40},"
            + "'endPos':{'lat':39.99,'lon':116.48}%s}";
    final Application app = RuntimeEnvironment.getApplication();
    NewMapActivity activity;
    AjxPageContext js;
    /**
     * Receives every event from the common listener; the first argument of each call is the event
     * name.
     */
    final JsFunctionCallback events = new JsFunctionCallback();

    @Before
    public void setUp() throws Throwable {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(CAR));
        activity = (NewMapActivity) AppStartTest.launch();
        // a new app process navigates nowhere
        NaviBridge.getInstance().setNaviShowing(false, null);
        js = Ajx.getInstance().openPage(activity, "/sdcard/bundle/order.js");
        // Registered before any order exists, so that no event of an order is missed.
        sctx("setCommonListener", events);
    }

    @After
    public void tearDown() {
        // The page is looked up by order id rather than kept in a field, because initOrder can
        // replace it during a run.
        OrderStateListener page = OrderListenerManager.get().find("A1");
        if (page != null) {
            page.destroy();
        }
    }

    Object sctx(String method, Object... args) throws Throwable {
        return js.call("sctx", method, args);
    }

    /**
     * The cast assumes that the listener registered for A1 is a DriverNaviPage.
     */
    DriverNaviPage initOrder(int state, String more) throws Throwable {
        sctx("initOrder", String.format(ORDER, state, more));
        return (DriverNaviPage) OrderListenerManager.get().find("A1");
    }

    /**
     * A GPS fix stamped with the current wall-clock time. Accuracy and elapsed realtime stay unset
     * unless the caller sets them, as aWeakFixReachesTheGpsCallbackAndAGoodFixAfterIt does.
     */
    static Location fix(LatLng at) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(at.latitude);
        location.setLongitude(at.longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** The driver gets there: a GPS fix at the point. */
    void driveTo(LatLng at) {
        // The 10 ms idle lets the location update and what it triggers (arrival, end of
        // navigation) run before the caller asserts.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix(at));
        idle(10);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Great-circle distance from Location.distanceBetween, rounded to whole metres. Because of the
     * rounding, sums over many segments can drift by a few metres, which is why callers allow a
     * tolerance.
     */
    static int meters(LatLng a, LatLng b) {
        float[] result = new float[1];
        Location.distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude, result);
        return Math.round(result[0]);
    }

    /**
     * Event names in the order they arrived, so callers can check the latest one.
     */
    List<String> eventNames() {
        List<String> names = new ArrayList<>();
        for (Object[] call : events.calls) {
            names.add((String) call[0]);
        }
        return names;
    }

    /**
     * Reads the last text spoken by the player's TextToSpeech through its Robolectric shadow.
     */
    static String lastSpoken() {
        return shadowOf(TtsPlayer.getInstance().tts).getLastSpokenText();
    }

    /**
     * remainingDistance taken from the JSON of the status callback's latest call.
     */
    static int remaining(JsFunctionCallback status) throws Exception {
        Object[] last = status.calls.get(status.calls.size() - 1);
        return new JSONObject((String) last[0]).getInt("remainingDistance");
    }

    @Test
    public void initOrderMakesThePageOfTheOrderOnTheMainScreen() throws Throwable {
        // State 35000 routes the car to the pickup: car, start and end markers plus one route line
        // are expected.
        DriverNaviPage first = initOrder(35000, "");
        assertSame(activity.getNaviContainer(), first.naviContainer);
        assertEquals(PICKUP, first.getDriverRouteManager().getStartMarker().getPosition());
        assertEquals(END, first.getDriverRouteManager().getEndMarker().getPosition());
        assertEquals(CAR, first.getDriverRouteManager().getCarMarker().getPosition());
        assertEquals(1, activity.getMap().polylines.size());
        // the same order again: the old page goes, with what it drew
        DriverNaviPage second = initOrder(35000, "");
        assertNotSame(first, second);
        assertTrue(first.destroyed);
        // Three markers in total means the map holds only the second page's car, start and end
        // markers.
        assertEquals(3, activity.getMap().markers.size());
        assertEquals(1, activity.getMap().polylines.size());
    }

    @Test
    public void orderStatesMoveThePageAndTheStatusCallbackHearsTheRoutes() throws Throwable {
        // Expected mapping of states to codes: 35000 gives 1 and a route from the car to the
        // pickup; 55000 gives 2 with no line; 65000 gives 3 and a route from the car to the end;
        // 75000 gives 4 with no line.
        DriverNaviPage navi = initOrder(25000, "");
        JsFunctionCallback status = new JsFunctionCallback();
        sctx("setOrderStatusCallback", status);
        sctx("setOrderState", "{'orderId':'A1','orderState':35000}");
        assertEquals(1, navi.orderStateCode);
        // A tolerance of 1 metre allows for the rounding in meters.
        assertEquals(meters(CAR, PICKUP), remaining(status), 1);
        sctx("setOrderState", "{'orderId':'A1','orderState':55000}");
        assertEquals(2, navi.orderStateCode);
        assertTrue(activity.getMap().polylines.isEmpty());
        sctx("setOrderState", "{'orderId':'A1','orderState':65000}");
        assertEquals(3, navi.orderStateCode);
        assertEquals(meters(CAR, END), remaining(status), 1);
        sctx("setOrderState", "{'orderId':'A1','orderState':75000}");
        assertEquals(4, navi.orderStateCode);
        assertTrue(activity.getMap().polylines.isEmpty());
        // Only the two states that draw a route report to the status callback.
        assertEquals(2, status.calls.size());
        // The order service keeps the last state the module received.
        assertEquals(75000, ServiceHub.get().orderService.orderState);
    }

    @Test
    public void setOrderStateOfAnotherOrderOrWithoutStateChangesNothing() throws Throwable {
        DriverNaviPage navi = initOrder(35000, "");
        // Another order's id, a missing state, a state of 0 and an empty string all have to leave
        // the page at 35000, code 1.
        sctx("setOrderState", "{'orderId':'B2','orderState':55000}");
        sctx("setOrderState", "{'orderId':'A1'}");
        sctx("setOrderState", "{'orderId':'A1','orderState':0}");
        sctx("setOrderState", "");
        assertEquals(35000, navi.orderState);
        assertEquals(1, navi.orderStateCode);
    }

    @Test
    public void updateOrderPriceReachesThePage() throws Throwable {
        DriverNaviPage navi = initOrder(35000, "");
        sctx("updateOrder", "{'orderId':'A1','price':23.5}");
        assertEquals(23.5, navi.price, 0);
    }

    @Test
    public void firstStartNaviAsksForTheDeclarationThenNavigatesUntilStopNavi() throws Throwable {
        DriverNaviPage navi = initOrder(35000, "");
        assertEquals(false, sctx("isInNavi"));
        assertEquals("none", sctx("getNaviMode"));
        // The arguments are option JSON, a callback and a page spec (null here). Until the
        // declaration has been agreed, the declaration page opens first and the view mode stays 0.
        sctx("startNavi", "{}", new JsFunctionCallback(), null);
        assertTrue(PageStack.getPageContext() instanceof NaviDeclarePage);
        assertEquals(0, navi.naviContainer.getViewMode());
        // Agreeing stores the agreement and starts navigation: view mode 1, mode "sdk" and an
        // onStartNavi event.
        activity.findViewById(R.id.navi_declare_agree).performClick();
        assertFalse(PageStack.getPageContext() instanceof NaviDeclarePage);
        assertTrue(DriverNaviPage.hasAgreedNaviDeclare());
        assertEquals(1, navi.naviContainer.getViewMode());
        assertEquals(true, sctx("isInNavi"));
        assertEquals("sdk", sctx("getNaviMode"));
        assertTrue(eventNames().contains("onStartNavi"));

        sctx("stopNavi", false);
        // The idle lets the stop finish before the state is read.
        idle(10);
        assertEquals(false, sctx("isInNavi"));
        assertEquals("none", sctx("getNaviMode"));
        assertEquals(0, navi.naviContainer.getViewMode());
        assertEquals("onStopNavi", eventNames().get(eventNames().size() - 1));

        // With the agreement stored, a second start skips the declaration page.
        sctx("startNavi", "{}", new JsFunctionCallback(), null);
        assertFalse(PageStack.getPageContext() instanceof NaviDeclarePage);
        assertEquals(true, sctx("isInNavi"));
    }

    @Test
    public void reCalculateNaviRouteRecalculatesARouteThatFailed() throws Throwable {
        // Without a last fix there is no car position.
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        initOrder(35000, "");
        // no car position, no route to the pickup
        assertTrue(activity.getMap().polylines.isEmpty());
        // The failed route is reported with the navi_net_fail toast. Once the fix is back,
        // reCalculateNaviRoute draws one line and shows navi_recalculate_route.
        assertEquals(app.getString(R.string.navi_net_fail), ShadowToast.getTextOfLatestToast());
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(CAR));
        sctx("reCalculateNaviRoute");
        assertEquals(1, activity.getMap().polylines.size());
        assertEquals(app.getString(R.string.navi_recalculate_route), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theEnginesNavigationTextIsSpokenWithTheRulesFromJs() throws Throwable {
        // Storing the agreement in advance makes startNavi go straight into navigation.
        DriverNaviPage.saveAgreedNaviDeclare(true);
        initOrder(35000, "");
        // By the arrival sentence below, compared with the plain one in
        // theQuietVoiceSaysNothingAndTheEndTipFollowsTheEndOfNavigation, rulePos 0 swaps originMsg
        // for targetMsg, 1 puts targetMsg in front of the text and 2 puts it after. The rule added
        // before clearSDKTTS, and the one added right after it, leave no trace in that sentence.
        sctx("addSDKTTS", "[{'originMsg':'本次','rulePos':0,'targetMsg':'这次'}]");
        sctx("clearSDKTTS");
        sctx("addSDKTTS", "[{'originMsg':'导航','rulePos':0,'targetMsg':'行程'}]");
        sctx("changeSDKTTS", "[{'originMsg':'目的地','rulePos':0,'targetMsg':'上车点'},"
                + "{'rulePos':1,'soundCount':0,'targetMsg':'请注意，'}]");
        sctx("addSDKTTS", "[{'rulePos':2,'soundCount':0,'targetMsg':'，谢谢'},{'rulePos':2,'soundCount':3,'targetMsg':'!'}]");
        sctx("startNavi", "{}", new JsFunctionCallback(), null);
        idle(0);
        // the start is told as the navigation view opens
        assertTrue(lastSpoken().startsWith("开始导航，全程"));
        // In state 35000 the destination is the pickup, so getting there ends the navigation:
        // onArriveDestination fires, and after the idle isInNavi is false.
        driveTo(PICKUP);
        assertEquals("请注意，到达上车点，本次导航结束，谢谢", lastSpoken());
        // a rule for a later text stays
        assertEquals(1, TtsPlayer.getInstance().replacements.size());
        assertTrue(eventNames().contains("onArriveDestination"));
        idle(10);
        assertEquals(false, sctx("isInNavi"));
    }

    @Test
    public void alertShowsADialogWhosePressedButtonReachesJs() throws Throwable {
        JsFunctionCallback callback = new JsFunctionCallback();
        // Buttons are listed in order and their colours by the same index; the callback receives
        // the index of the pressed button.
        sctx("alert", "{'title':'Pickup','message':'Passenger is late','buttons':['Wait','Cancel order'],"
                + "'buttonTextColors':['#333333','#FF0000']}", callback);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Each button carries its index as its view tag, so tag 1 is "Cancel order".
        dialog.getWindow().getDecorView().findViewWithTag(1).performClick();
        idle(0);
        assertFalse(dialog.isShowing());
        assertEquals(1, callback.calls.get(0)[0]);
        // then the count of buttons, as the dialog closes
        assertEquals(2, callback.calls.get(1)[0]);
    }

    @Test
    public void alertButtonsWithoutAColourAreDrawnBlack() throws Throwable {
        // Only the first button has a colour, so the second one falls back to black; with no
        // colours at all, the single button is black too. A null callback is accepted.
        sctx("alert", "{'buttons':['Wait','Cancel order'],'buttonTextColors':['#FF0000']}", null);
        TextView cancel = ShadowAlertDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(1);
        assertEquals(Color.BLACK, cancel.getCurrentTextColor());
        sctx("alert", "{'message':'Passenger is late','buttons':['OK']}", null);
        TextView ok = ShadowAlertDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(0);
        assertEquals(Color.BLACK, ok.getCurrentTextColor());
    }

    /**
     * Passenger via markers are told apart from the other markers by the title "passengerVia".
     */
    private List<Marker> passengerVias() {
        List<Marker> ways = new ArrayList<>();
        for (Marker marker : activity.getMap().markers) {
            if ("passengerVia".equals(marker.getTitle())) {
                ways.add(marker);
            }
        }
        return ways;
    }

    @Test
    public void setOrderViaAndPassengerWaysPutMarkersOnTheMap() throws Throwable {
        DriverNaviPage navi = initOrder(35000, "");
        // Takes the order id separately and moves both the start and the end marker to the new
        // positions.
        sctx("setOrderVia", "A1", "{'pickUpPos':{'lat':39.92,'lon':116.41},'endPos':{'lat':39.98,'lon':116.47}}");
        assertEquals(new LatLng(39.92, 116.41), navi.getDriverRouteManager().getStartMarker().getPosition());
        assertEquals(new LatLng(39.98, 116.47), navi.getDriverRouteManager().getEndMarker().getPosition());
        // pointType 1 places a marker at pickUpPos and pointType 2 at endPos, and priority becomes
        // the marker's z-index. Both passengers become route waypoints.
        sctx("setOrderState", "{'orderId':'A1','orderState':35000,'passengersWay':["
                + "{'sctxOrderId':'P1','pointType':1,'priority':5,'pickUpPos':{'lat':39.905,'lon':116.395},'endPos':{}},"
                + "{'sctxOrderId':'P2','pointType':2,'priority':6,'pickUpPos':{},"
                + "'endPos':{'lat':39.95,'lon':116.45,'textures':{'text':'Gate 2'}}}]}");
        List<Marker> ways = passengerVias();
        assertEquals(2, ways.size());
        assertEquals(new LatLng(39.905, 116.395), ways.get(0).getPosition());
        assertEquals(5, ways.get(0).getZIndex(), 0);
        assertEquals(new LatLng(39.95, 116.45), ways.get(1).getPosition());
        assertEquals(2, navi.getDriverRouteManager().getWayPointLatLngs().size());
        // a passenger without an end position still gets its pickup
        sctx("setOrderState", "{'orderId':'A1','orderState':35000,'passengersWay':["
                + "{'sctxOrderId':'P3','pointType':1,'priority':5,'pickUpPos':{'lat':39.906,'lon':116.396}}]}");
        // A new passengersWay list replaces the earlier markers rather than adding to them.
        ways = passengerVias();
        assertEquals(1, ways.size());
        assertEquals(new LatLng(39.906, 116.396), ways.get(0).getPosition());
    }

    // rules and error paths

    @Test
    public void routesToThePickupAndInServiceAreUploadedAndAFailedUploadIsRetriedOnce() throws Throwable {
        BlockingQueue<JSONObject> uploads = new LinkedBlockingQueue<>();
        // The first upload is answered with 500 and later ones with 200; counts past the end of
        // the array keep using the last entry.
        int[] answers = {500, 200, 200};
        AtomicInteger count = new AtomicInteger();
        // Binding to port 0 on the loopback address picks a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/route", exchange -> {
            try {
                uploads.add(new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(answers[Math.min(count.getAndIncrement(), answers.length - 1)], -1);
            exchange.close();
        });
        server.start();
        try {
            // commit writes synchronously, so the upload address is already in place when the
            // order starts.
            AppSettings.getInstance().getSettings().edit().putString("routeUploadUrl",
                    "http://localhost:" + server.getAddress().getPort() + "/route").commit();
            initOrder(25000, "");
            // Moving from 25000 to 35000 uploads the route from the car to the pickup. routePath
            // lists "lon,lat" pairs separated by ";", starting at CAR, with at least five points.
            sctx("setOrderState", "{'orderId':'A1','orderState':35000}");
            JSONObject first = uploads.poll(10, TimeUnit.SECONDS);
            assertEquals("A1", first.getString("orderId"));
            assertEquals(35000, first.getInt("orderState"));
            assertEquals("common", first.getString("type"));
            assertTrue(first.getString("routePath").startsWith("116.39,39.9;"));
            assertTrue(first.getString("routePath").split(";").length >= 5);
            // the server failed it: the same route again 30 s later
            JSONObject retry = null;
            // Each round advances the looper 30 s and then waits up to 100 ms for a body, for at
            // most 50 rounds; the retried body must equal the first one exactly.
            for (int i = 0; i < 50 && retry == null; i++) {
                idle(30000);
                retry = uploads.poll(100, TimeUnit.MILLISECONDS);
            }
            assertEquals(first.toString(), retry.toString());
            // 55000 uploads nothing, so the next body to arrive belongs to 65000.
            sctx("setOrderState", "{'orderId':'A1','orderState':55000}");
            sctx("setOrderState", "{'orderId':'A1','orderState':65000}");
            assertEquals(65000, uploads.poll(10, TimeUnit.SECONDS).getInt("orderState"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void orderStatesRepeatNothingAndOnly75000ForgetsTheRoutesNotUploaded() throws Throwable {
        DriverNaviPage navi = initOrder(25000, "");
        JsFunctionCallback status = new JsFunctionCallback();
        sctx("setOrderStatusCallback", status);
        // 45000 maps to code 1, and sending the same state again must not call the status callback
        // a second time.
        sctx("setOrderState", "{'orderId':'A1','orderState':45000}");
        assertEquals(1, navi.orderStateCode);
        sctx("setOrderState", "{'orderId':'A1','orderState':45000}");
        assertEquals(1, status.calls.size());
        // no upload address: the route waits in the cache
        PrefStore cache = new PrefStore(PrefStore.Keys.naviRoutePaths);
        for (int i = 0; i < 100 && cache.getString("A1##45000", null) == null; i++) {
            Thread.sleep(50);
        }
        // 85000 also gives code 4 but keeps the cached route; only 75000 then empties the whole
        // store.
        sctx("setOrderState", "{'orderId':'A1','orderState':85000}");
        assertEquals(4, navi.orderStateCode);
        assertTrue(cache.getString("A1##45000", null) != null);
        sctx("setOrderState", "{'orderId':'A1','orderState':75000}");
        assertTrue(cache.getPreferences().getAll().isEmpty());
    }

    @Test
    public void aLostNetworkHasTheRouteRecalculatedWhenItIsBackAndNotWithoutLocationPermission() throws Throwable {
        LocationManager locations = app.getSystemService(LocationManager.class);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        DriverNaviPage navi = initOrder(35000, "");
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        ShadowConnectivityManager network = shadowOf(connectivity);
        // Kept so that the connected network can be restored later.
        NetworkInfo connected = connectivity.getActiveNetworkInfo();
        // A null active network followed by the connectivity broadcast counts as a lost network: a
        // retry toast appears and needRecalculate is set.
        network.setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(0);
        assertEquals(app.getString(R.string.error_network_failure_retry), ShadowToast.getTextOfLatestToast());
        assertTrue(navi.needRecalculate);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(CAR));
        // Even with a fix available, a recalculation without location permission draws no route.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        sctx("reCalculateNaviRoute");
        assertTrue(activity.getMap().polylines.isEmpty());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With the permission and the network both back, the broadcast alone triggers the
        // recalculation: one line is drawn and the flag is cleared.
        network.setActiveNetworkInfo(connected);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(0);
        assertEquals(1, activity.getMap().polylines.size());
        assertFalse(navi.needRecalculate);
    }

    @Test
    public void startNaviWithoutARouteReportsAnErrorAndStopNaviClosesTheDeclaration() throws Throwable {
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        DriverNaviPage navi = initOrder(35000, "");
        // The declaration opens even without a route, and stopNavi closes it. Once the agreement
        // is stored, starting reports onNaviError and navigation never begins.
        sctx("startNavi", "{}", new JsFunctionCallback(), null);
        assertTrue(PageStack.getPageContext() instanceof NaviDeclarePage);
        sctx("stopNavi", false);
        assertFalse(PageStack.getPageContext() instanceof NaviDeclarePage);
        DriverNaviPage.saveAgreedNaviDeclare(true);
        sctx("startNavi", "{}", new JsFunctionCallback(), null);
        assertEquals("onNaviError", eventNames().get(eventNames().size() - 1));
        assertEquals(0, navi.naviContainer.getViewMode());
        assertEquals(false, sctx("isInNavi"));
    }

    @Test
    public void theQuietVoiceSaysNothingAndTheEndTipFollowsTheEndOfNavigation() throws Throwable {
        DriverNaviPage.saveAgreedNaviDeclare(true);
        // With playsound "3" the arrival says nothing new. stationTtsContent is what gets appended
        // to the end sentence when the order sets appendEndTip and playsound is "1".
        AppSettings.getInstance().getSettings().edit().putString("playsound", "3")
                .putString("stationTtsContent", "，请带好随身物品").commit();
        initOrder(35000, ",'appendEndTip':true");
        sctx("clearSDKTTS");
        sctx("startNavi", "{}", new JsFunctionCallback(), null);
        idle(0);
        String start = lastSpoken();
        driveTo(PICKUP);
        assertEquals(start, lastSpoken());
        // Lets the first navigation end before the second start.
        idle(10);
        AppSettings.getInstance().getSettings().edit().putString("playsound", "1").commit();
        sctx("startNavi", "{}", new JsFunctionCallback(), null);
        idle(0);
        driveTo(PICKUP);
        assertEquals("到达目的地，本次导航结束，请带好随身物品", lastSpoken());
    }

    @Test
    public void startNaviWithAPageOpensThatPageOverTheJsPageTheAppShows() throws Throwable {
        DriverNaviPage.saveAgreedNaviDeclare(true);
        // Opens order.js as an Ajx3Page on the page stack, then switches js to the context of the
        // newest AjxView in page_container so that sctx is called from that page.
        PageArgs args = new PageArgs();
        args.putString("url", "/sdcard/bundle/order.js");
        PageStack.getPageContext().startPage(Ajx3Page.class, args);
        LayerType orderPage = PageStack.getPageContext();
        ViewGroup pages = activity.findViewById(R.id.page_container);
        js = ((AjxView) pages.getChildAt(pages.getChildCount() - 1)).getAjxContext();
        initOrder(35000, "");
        // The callback is null and the fourth argument names a page: its path is resolved against
        // the calling script's directory, /sdcard/bundle/, and param becomes the new page's data.
        sctx("startNavi", "{}", null, "{'path':'navi/panel.js','param':'{\"orderId\":\"A1\"}'}");
        idle(0);
        assertNotSame(orderPage, PageStack.getPageContext());
        assertTrue(PageStack.getPageContext() instanceof Ajx3Page);
        AjxPageContext panel = ((AjxView) pages.getChildAt(pages.getChildCount() - 1)).getAjxContext();
        assertEquals("/sdcard/bundle/navi/panel.js", panel.getJsPath());
        assertEquals("{\"orderId\":\"A1\"}", panel.data);
    }

    @Test
    public void stopNaviDuringTheDeclarationCancelsItSoRoutePreviewMovesTheCamera() throws Throwable {
        initOrder(35000, "");
        // stopNavi is sent while the declaration is still open. routePreview must then move the
        // camera, which the check sees as a new CameraPosition object.
        sctx("startNavi", "{}", new JsFunctionCallback(), null);
        sctx("stopNavi", false);
        assertEquals(false, sctx("isInNavi"));
        idle(0);
        Object camera = activity.getMap().getCameraPosition();
        sctx("routePreview", "{'bottomOffSet':200}");
        idle(0);
        assertNotSame(camera, activity.getMap().getCameraPosition());
    }

    @Test
    public void aCarpoolThatDropsAPassengerIsRoutedThroughThoseLeftOnly() throws Throwable {
        String stays = "{'sctxOrderId':'P1','pointType':1,'pickUpPos':{'lat':39.905,'lon':116.395},'endPos':{}}";
        initOrder(25000, ",'passengersWay':[" + stays
                + ",{'sctxOrderId':'P2','pointType':1,'pickUpPos':{'lat':39.95,'lon':116.45},'endPos':{}}]");
        JsFunctionCallback status = new JsFunctionCallback();
        sctx("setOrderStatusCallback", status);
        // P2 is dropped, so the remaining distance must be CAR to P1's pickup plus P1's pickup to
        // PICKUP, within 2 m.
        sctx("setOrderState", "{'orderId':'A1','orderState':35000,'passengersWay':[" + stays + "]}");
        LatLng via = new LatLng(39.905, 116.395);
        int left = meters(CAR, via) + meters(via, PICKUP);
        assertEquals(left, remaining(status), 2);
        // The drawn line's length, summed from rounded segment lengths, must match that distance
        // within 10 m.
        List<LatLng> line = activity.getMap().polylines.get(0).getOptions().getPoints();
        double length = 0;
        for (int i = 1; i < line.size(); i++) {
            length += meters(line.get(i - 1), line.get(i));
        }
        assertEquals(left, length, 10);
        // the route through both is uploaded first, then the one through the passenger left
        PrefStore cache = new PrefStore(PrefStore.Keys.naviRoutePaths);
        String route = null;
        // The cache is polled until the cached route no longer passes P2's coordinate
        // "116.45,39.95", and its allLength must then match the distance.
        for (int i = 0; i < 100 && (route == null || route.contains("116.45,39.95")); i++) {
            Thread.sleep(50);
            route = cache.getString("A1##35000", null);
        }
        assertEquals(left, new JSONObject(route).getInt("allLength"), 2);
    }

    @Test
    public void aWeakFixReachesTheGpsCallbackAndAGoodFixAfterIt() throws Throwable {
        DriverNaviPage.saveAgreedNaviDeclare(true);
        initOrder(35000, "");
        JsFunctionCallback gps = new JsFunctionCallback();
        sctx("setGpsWeakCallback", gps);
        sctx("startNavi", "{}", new JsFunctionCallback(), null);
        // Two fixes with 80 m accuracy and then one with 5 m, each stamped with elapsed realtime
        // and followed by a one-second idle. The callback fires twice, true at the first weak fix
        // and false at the good one; the second weak fix must not repeat the true.
        for (float accuracy : new float[] {80, 80, 5}) {
            Location location = fix(CAR);
            location.setAccuracy(accuracy);
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
            idle(1000);
        }
        assertEquals(2, gps.calls.size());
        assertEquals(true, gps.calls.get(0)[0]);
        assertEquals(false, gps.calls.get(1)[0]);
    }
}
