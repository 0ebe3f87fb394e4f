/*
 * Turns JSON strings from the ajx layer into AMap overlays: routes with start, end and via-point
 * markers, id-keyed text or icon markers, and id-keyed polygons, and it forwards page-visibility
 * calls to NewMapActivity. Route JSON goes through parseRouteData, which reads either a
 * versionCode "1" layout with parallel per-route lists or an older single-route layout. For type 1
 * with path points, it draws polylines and markers on the map itself. Otherwise it packs a
 * RouteDrawRequest for NewMapActivity.drawRoute. Camera fits for routes it draws itself are posted
 * to cameraHandler with a 200 ms delay, each carried by a CameraFitParams. updateMarkers and
 * updatePolygons keep the markers and polygons SparseArrays in step with what they add to the map,
 * so later remove and clear calls can find those overlays.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.autonavi.minimap.common.R;
import com.renvibex.activity.NewMapActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The route entry points act only when the top activity is a NewMapActivity; otherwise they return
 * without parsing anything.
 */
public class RouteMapOverlay implements AjxMapApi {

    // 扎点集合，key为外部传的id
    public SparseArray<Marker> markers = new SparseArray<Marker>();
    // 透出区域集合，key为外部传的id
    public SparseArray<Polygon> polygons = new SparseArray<Polygon>();
    /**
     * Built with the Looper-less Handler constructor, so it is bound to the Looper of the thread
     * that constructs this overlay, and the delayed camera fits run on that thread.
     */
    public final CameraHandler cameraHandler = new CameraHandler(this);
    @Override
    public void handleRouteJson(String routeJson, IAjxContext ajxContext, AMap map,
                                MapCallback mapCallback) {
        // The request id is the current wall-clock time in milliseconds, so two calls within the
        // same millisecond share a value.
        long requestId = System.currentTimeMillis();
        Activity currentActivity = ActivityTracker.getTopActivity();
        // If another activity is on top, the route JSON is dropped rather than queued.
        if (currentActivity instanceof NewMapActivity) {
            NewMapActivity mapActivity = (NewMapActivity) currentActivity;
            parseRouteData(mapActivity, requestId, routeJson, ajxContext, map, mapCallback);
        }

    }

    @Override
    public void handleRouteJsonNoMap(String routeJson, IAjxContext ajxContext) {
        long requestId = System.currentTimeMillis();
        Activity currentActivity = ActivityTracker.getTopActivity();
        if (currentActivity instanceof NewMapActivity) {
            NewMapActivity mapActivity = (NewMapActivity) currentActivity;
            // With a null map, parseRouteData draws only routes that have both a start and an end
            // point, and no callback can fire.
            parseRouteData(mapActivity, requestId, routeJson, ajxContext, null, null);
        }
    }

    /**
     * An empty routeJson returns at once. A versionCode of exactly "1" selects the multi-route
     * layout, where index i of routePathList pairs with index i of pickUpPosList, endPosList and
     * viaPosList. Any other value, including a missing key, falls through to the single-route
     * layout. Margins arrive in standard units and are converted to pixels before use. A
     * JSONException is logged and ends the parse, and anything drawn before it stays on the map.
     */
    public final void parseRouteData(NewMapActivity mapActivity, long requestId, String routeJson, IAjxContext ajxContext, AMap map, MapCallback mapCallback) {
        JSONObject jsonObject = null;
        int paddingLeft = 0 ;  // 聚焦边距
        int paddingRight = 0;
        int paddingTop = 0;
        int paddingBottom = 0;
        JSONArray pickUpPosList;
        JSONArray endPosList;
        JSONArray routePathList;
        JSONArray viaPosList; //途径点list
        try {
            if (TextUtils.isEmpty(routeJson)) {
                return;
            }
            jsonObject = new JSONObject(routeJson);
            String versionCode = jsonObject.optString("versionCode");
            // routeWidth is in dp and is converted to pixels by DensityUtils.dp2px inside both
            // draw methods, so both layouts share the same default.
            int routeWidth = jsonObject.optInt("routeWidth", 30); // 默认30
            if (!TextUtils.isEmpty(versionCode) && "1".equals(versionCode)) {
                pickUpPosList = jsonObject.optJSONArray("pickUpPosList");
                endPosList = jsonObject.optJSONArray("endPosList");
                routePathList = jsonObject.optJSONArray("routePathList");
                viaPosList = jsonObject.optJSONArray("viaPosList");

                // Missing margin keys read as 0 through optInt.
                int marginLeft = jsonObject.optInt("marginLeft");
                int marginTop = jsonObject.optInt("marginTop");
                int marginRight = jsonObject.optInt("marginRight");
                int marginBottom = jsonObject.optInt("marginBottom");
                // 上下边距各额外加50

                paddingLeft = DimensionUtils.standardUnitToPixel(marginLeft);
                // Worked example: marginTop 20 becomes standardUnitToPixel(70) and marginLeft 20
                // becomes standardUnitToPixel(20); only top and bottom are offset.
                paddingTop = DimensionUtils.standardUnitToPixel(marginTop + 50);
                paddingRight = DimensionUtils.standardUnitToPixel(marginRight);
                paddingBottom = DimensionUtils.standardUnitToPixel(marginBottom + 50);

                // 收集全部路线点，用于聚焦
                List<LatLng> latLngList = new ArrayList<>();
                for (int i = 0; i < routePathList.length(); i++){
                    // Every route's points go into one shared list, so the camera fit below spans
                    // all routes, including any that the drawing condition later skips.
                    JSONArray routePath = ((JSONObject)routePathList.opt(i)).optJSONArray("routePath");
                    for (int j = 0; j < routePath.length(); j++) {
                        JSONObject point = (JSONObject) routePath.get(j);
                        // optDouble returns NaN for a missing lat or lon, and such a point is
                        // still added to the list.
                        double lat = point.optDouble("lat");
                        double lon = point.optDouble("lon");
                        LatLng latLng = new LatLng(lat, lon);
                        latLngList.add(latLng);
                    }
                }

                String isNeedLine = jsonObject.optString("isNeedLine");
                int type = jsonObject.optInt("type"); // 1: 在地图上绘制线
                // An empty routePathList draws nothing and posts no camera fit.
                if (routePathList.length() > 0) {
                    for (int i = 0; i < routePathList.length(); i++) {
                        LatLng pickUpPos = null;
                        Bitmap startIcon = null;
                        RouteStartPoint startPoint = null; // 起点
                        // optJSONObject returns null when index i is past the end of pickUpPosList
                        // or holds a non-object, which leaves pickUpPos null, so route i is not
                        // drawn.
                        JSONObject startPos = pickUpPosList.optJSONObject(i);
                        if (startPos != null) {
                            double lon = startPos.optDouble("lon");
                            double lat = startPos.optDouble("lat");
                            String iconName = startPos.optString("icon");
                            // Both values must be strictly positive. A zero, a negative value or
                            // NaN (NaN > 0 is false) leaves pickUpPos null, yet startPoint is
                            // still built, with a null position.
                            if (lon > 0 && lat > 0) {
                                pickUpPos = new LatLng(lat, lon);
                            }
                            if (!TextUtils.isEmpty(iconName)) {
                                startIcon = BundleUtils.loadBitmap(ajxContext, iconName);
                            }
                            String startBubbleText = "";
                            // optString yields "" for a missing key, so the bubble text stays
                            // empty unless the key holds a non-empty string. An empty text later
                            // selects the bare-icon marker instead of the bubble layout.
                            if (!TextUtils.isEmpty(startPos.optString("bubbleText"))) {
                                startBubbleText = startPos.optString("bubbleText");
                            }
                            startPoint = new RouteStartPoint(pickUpPos, startIcon, startBubbleText);

                        }
                        LatLng endPos = null;
                        Bitmap endIcon = null;
                        RouteEndPoint endPoint = null;   // 终点
                        // The end point follows the same rules as the start point: it is matched
                        // by index and needs strictly positive coordinates.
                        JSONObject endPosObj = endPosList.optJSONObject(i);
                        if (endPosObj != null) {

                            double lon = endPosObj.optDouble("lon");
                            double lat = endPosObj.optDouble("lat");
                            String iconName = endPosObj.optString("icon");
                            if (lat > 0 && lon > 0) {
                                endPos = new LatLng(lat, lon);
                            }
                            if (!TextUtils.isEmpty(iconName)) {
                                endIcon = BundleUtils.loadBitmap(ajxContext, iconName);
                            }
                            String endBubbleText = "";
                            if (!TextUtils.isEmpty(endPosObj.optString("bubbleText"))) {
                                endBubbleText = endPosObj.optString("bubbleText");
                            }
                            endPoint = new RouteEndPoint(endPos, endIcon, endBubbleText);

                        }

                        JSONArray routePath = ((JSONObject)routePathList.opt(i)).optJSONArray("routePath");
                        // pathType selects the polyline texture in drawRouteWithMarkers: "1"
                        // green, "2" the no texture, "3" grey, and any other value green.
                        String routePathColor = ((JSONObject)routePathList.opt(i)).optString("pathType");

                        // A missing or non-array entry gives null here, and drawRouteWithMarkers
                        // then draws no via points for this route.
                        JSONArray viaPos = viaPosList.optJSONArray(i);

                        // 起点和终点都存在，或者有地图且起点存在
                        if ((pickUpPos != null && endPos != null) || (map != null && pickUpPos != null)) {

                            // Type 1 with a non-empty path is drawn here directly. Every other
                            // case, including type 1 with an empty path, is handed to the
                            // activity.
                            if (type == 1 && routePath != null && routePath.length() > 0) {

                                List<LatLng> pathPoints = new ArrayList<>();
                                for (int j = 0; j < routePath.length(); j++) {
                                    JSONObject point = (JSONObject) routePath.get(j);
                                    double lat = point.optDouble("lat");
                                    double lon = point.optDouble("lon");
                                    LatLng latLng = new LatLng(lat, lon);
                                    pathPoints.add(latLng);
                                }
                                // Draws this route's polyline and markers straight onto the map.
                                // The camera fit waits until after the loop, so it covers every
                                // route at once.
                                drawRouteWithMarkers(ajxContext, map, startPoint, endPoint, viaPos, pathPoints, routePathColor, routeWidth);

                            }else {
                                // Example: isLineEnabled() true, isNeedLine "1" and endPos set
                                // gives true; isNeedLine "0" or a missing end point gives false.
                                boolean isNeedInitAfterOrder = RouteConfig.isLineEnabled() ;
                                isNeedInitAfterOrder = isNeedInitAfterOrder && ("1".contentEquals(isNeedLine) && endPos != null) ;
                                // The multi-route layout passes null for the waypoint and
                                // free-marker lists. Padding order here is left, top, right,
                                // bottom, unlike CameraFitParams.
                                RouteDrawRequest drawRequest = new RouteDrawRequest(
                                        ajxContext.getId(),
                                        isNeedInitAfterOrder,
                                        requestId, pickUpPos, endPos, startIcon, endIcon, paddingLeft, paddingTop, paddingRight, paddingBottom, null, null);
                                // drawRoute is called once per qualifying route, and all of these
                                // calls share the same requestId.
                                mapActivity.drawRoute(drawRequest, map);
                            }
                        }

                    }
                    // 处理聚焦
                    if (type == 1){
                        // The fitted bounds cover path points only. Start, end and via markers
                        // outside the path can fall outside the view.
                        LatLngBounds latLngBounds = boundsOf(latLngList);
                        CameraFitParams cameraFitParams = new CameraFitParams(
                                latLngBounds,
                                paddingLeft,
                                paddingRight,
                                paddingTop,
                                paddingBottom,
                                map,
                                mapCallback);
                        // CameraHandler casts obj to CameraFitParams without checking what, so
                        // every message sent to it must carry one. The 200 ms delay lets the
                        // camera move after the overlays have been added.
                        Message message = cameraHandler.obtainMessage();
                        message.what = 1;
                        message.obj = cameraFitParams;
                        cameraHandler.sendMessageDelayed(message, 200);

                    }

                }
                // Returning here stops the multi-route JSON from also being read as the
                // single-route layout.
                return;
            }
            // The single-route layout has one pickUpPos object, one endPos object and one
            // routePath array at the top level.
            jsonObject = new JSONObject(routeJson);

            LatLng pickUpPos = null;
            Bitmap startIcon = null;
            RouteStartPoint startPoint = null; // 起点
            JSONObject startPos = jsonObject.optJSONObject("pickUpPos");
            if (startPos != null) {

                double lon = startPos.optDouble("lon");
                double lat = startPos.optDouble("lat");
                String iconName = startPos.optString("icon");
                // The same strictly-positive rule as in the multi-route branch applies: zero,
                // negative or NaN coordinates leave the point unset.
                if (lon > 0 && lat > 0) {
                    pickUpPos = new LatLng(lat, lon);
                }

                if (!TextUtils.isEmpty(iconName)) {
                    startIcon = BundleUtils.loadBitmap(ajxContext, iconName);
                }
                String startBubbleText = "";
                if (!TextUtils.isEmpty(startPos.optString("bubbleText"))) {
                    startBubbleText = startPos.optString("bubbleText");
                }
                startPoint = new RouteStartPoint(pickUpPos, startIcon, startBubbleText);

            }
            LatLng endPos = null;
            Bitmap endIcon = null;
            RouteEndPoint endPoint = null;   // 终点
            JSONObject endPosObj = jsonObject.optJSONObject("endPos");
            if (endPosObj != null) {

                double lon = endPosObj.optDouble("lon");
                double lat = endPosObj.optDouble("lat");
                String iconName = endPosObj.optString("icon");
                if (lat > 0 && lon > 0) {
                    endPos = new LatLng(lat, lon);
                }

                if (!TextUtils.isEmpty(iconName)) {
                    endIcon = BundleUtils.loadBitmap(ajxContext, iconName);
                }
                String endBubbleText = "";
                if (!TextUtils.isEmpty(endPosObj.optString("bubbleText"))) {
                    endBubbleText = endPosObj.optString("bubbleText");
                }
                endPoint = new RouteEndPoint(endPos, endIcon, endBubbleText);

            }

            // These are still raw standard units; they are converted to pixels further down, after
            // the waypoint and free-marker lists are read.
            paddingLeft = jsonObject.optInt("marginLeft");
            paddingTop = jsonObject.optInt("marginTop");
            paddingRight = jsonObject.optInt("marginRight");
            paddingBottom = jsonObject.optInt("marginBottom");
            // 上下边距各额外加50

            String isNeedLine = jsonObject.optString("isNeedLine");
            int type = jsonObject.optInt("type");
            // In this layout viaPos is one flat array for the single route, and only
            // drawRouteSimple reads it.
            viaPosList = jsonObject.optJSONArray("viaPos");

            // routeWayPos is preferred. normalWayPoint is read only when routeWayPos is absent or
            // is not an array.
            JSONArray routeWayPos = jsonObject.optJSONArray("routeWayPos");
            if(routeWayPos == null){
                routeWayPos = jsonObject.optJSONArray("normalWayPoint");
            }
            List<RoutePoint> wayPointList = new ArrayList<>();
            if (routeWayPos != null && routeWayPos.length() > 0) {
                for (int i = 0; i < routeWayPos.length(); i++) {
                    // getJSONObject throws JSONException for a non-object item. That is caught at
                    // the end of the method and ends the whole parse before anything is drawn.
                    JSONObject wayPosItem = routeWayPos.getJSONObject(i);
                    if (wayPosItem != null) {
                        // Unlike start and end points, waypoint coordinates default to 0 and are
                        // not filtered here, and the icon defaults to "".
                        double lat = wayPosItem.optDouble("lat", 0d);
                        double lon = wayPosItem.optDouble("lon", 0d);
                        String icon = wayPosItem.optString("icon", "");
                        wayPointList.add(new RoutePoint(lat, lon, icon));
                    }
                }
            }

            List<RoutePoint> freeMarkerList = new ArrayList<>();
            // Free markers are parsed with the ajx context id. A null result keeps the empty list,
            // so this layout never hands null lists to RouteDrawRequest.
            FreeMarkerList parsedFreeMarkers = FreeMarkerList.parse(jsonObject.optJSONArray("freeMarkers"), ajxContext.getId());
            if(parsedFreeMarkers != null){
                freeMarkerList = parsedFreeMarkers.markers;
            }

            // Worked example: marginBottom 10 becomes standardUnitToPixel(60), while marginRight
            // 10 becomes standardUnitToPixel(10).
            paddingLeft = DimensionUtils.standardUnitToPixel(paddingLeft);
            paddingTop = DimensionUtils.standardUnitToPixel(paddingTop + 50);
            paddingRight = DimensionUtils.standardUnitToPixel(paddingRight);
            paddingBottom = DimensionUtils.standardUnitToPixel(paddingBottom + 50);
            JSONArray routePath = jsonObject.optJSONArray("routePath");

            // 起点和终点都存在，或者有地图且起点存在
            if ((pickUpPos != null && endPos != null) || (map != null && pickUpPos != null)) {

                // Path points are taken as given, with no positivity check, unlike the start and
                // end points.
                if (type == 1 && routePath != null && routePath.length() > 0) {

                    List<LatLng> latLngList = new ArrayList<>();
                    for (int i = 0; i < routePath.length(); i++) {
                        JSONObject point = (JSONObject) routePath.get(i);
                        double lat = point.optDouble("lat");
                        double lon = point.optDouble("lon");
                        LatLng latLng = new LatLng(lat, lon);
                        latLngList.add(latLng);
                    }

                    // drawRouteSimple always uses the "no" texture, whereas the multi-route draw
                    // chooses a texture from pathType.
                    drawRouteSimple(ajxContext, map, startPoint, endPoint, viaPosList, latLngList, routeWidth);
                    // 处理聚焦
                    LatLngBounds latLngBounds = boundsOf(latLngList);
                    // Only path points set the bounds, and the fit is posted with the same 200 ms
                    // delay as in the multi-route branch.
                    CameraFitParams cameraFitParams = new CameraFitParams(
                            latLngBounds,
                            paddingLeft,
                            paddingRight,
                            paddingTop,
                            paddingBottom,
                            map,
                            mapCallback);
                    Message message = cameraHandler.obtainMessage();
                    message.what = 1;
                    message.obj = cameraFitParams;
                    cameraHandler.sendMessageDelayed(message, 200);
                    // On this branch the parsed waypoints and free markers go unused; they reach
                    // the activity only through the RouteDrawRequest below.
                    return;
                }

                boolean isNeedInitAfterOrder = RouteConfig.isLineEnabled() ;
                isNeedInitAfterOrder = isNeedInitAfterOrder && ("1".contentEquals(isNeedLine) && endPos != null) ;
                // Unlike the multi-route branch, this request carries the parsed waypoint and
                // free-marker lists.
                RouteDrawRequest drawRequest = new RouteDrawRequest(
                        ajxContext.getId(),
                        isNeedInitAfterOrder,
                        requestId, pickUpPos, endPos, startIcon, endIcon,
                        paddingLeft, paddingTop, paddingRight, paddingBottom,
                        wayPointList, freeMarkerList);
                mapActivity.drawRoute(drawRequest, map);
            }
        } catch (JSONException e) {
            // Only JSONException is handled here; other exceptions thrown during parsing or
            // drawing reach the caller.
            ErrorLogger.logException(e);
        }
    }

    /**
     * Bundles everything animateCamera needs so it can travel as a single Message.obj. The
     * paddings are already in pixels and are stored in the left, right, top, bottom order that
     * newLatLngBoundsRect expects. As a non-static inner class, each instance holds a reference to
     * its overlay.
     */
    public class CameraFitParams {
        public LatLngBounds bounds;
        public int left;
        public int right;
        public int top;
        public int bottom;
        public AMap map;
        public MapCallback callback;

        public CameraFitParams(LatLngBounds bounds, int left, int right, int top, int bottom, AMap map, MapCallback callback) {
            this.bounds = bounds;
            this.left = left;
            this.right = right;
            this.top = top;
            this.bottom = bottom;
            this.map = map;
            this.callback = callback;
        }
    }

    /**
     * Each message it handles becomes one animated camera move that fits the carried bounds and
     * paddings, then reports completion through the optional callback.
     */
    public static class CameraHandler extends Handler {
        public CameraHandler(RouteMapOverlay overlay) {
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            CameraFitParams params = (CameraFitParams) msg.obj;
            // newLatLngBoundsRect takes its paddings in the order left, right, top, bottom, which
            // matches the field order of CameraFitParams.
            params.map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(params.bounds, params.left, params.right, params.top, params.bottom),
                new AMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        // The callback is null when the route came from handleRouteJsonNoMap; it
                        // runs only after the animation completes.
                        if (params.callback != null) {
                            params.callback.onFinish();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
        }
    }

    public final void drawRouteSimple(IAjxContext ajxContext, AMap map, RouteStartPoint startPoint, RouteEndPoint endPoint, JSONArray viaPos,
                                 List<LatLng> routeLatLngList, int routeWidth) throws JSONException {
        // The width is converted from dp to pixels with the app context, and round caps soften
        // both ends of the line.
        PolylineOptions options = new PolylineOptions()
                .zIndex(2)
                .width(DensityUtils.dp2px(AppRuntime.getContext(), routeWidth))
                .lineCapType(PolylineOptions.LineCapType.LineCapRound)
                .setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.sctx_custtexture_no))
                .addAll(routeLatLngList);
        map.addPolyline(options);

        int markerLayoutId = R.layout.marker_bubble_point;
        // Both bubble views are inflated up front with no parent, even when a bare-icon marker
        // will be used instead; here they come from the common R resources.
        View startView = LayoutInflater.from(ajxContext.getNativeContext()).inflate(markerLayoutId, null);
        View endView = LayoutInflater.from(ajxContext.getNativeContext()).inflate(markerLayoutId, null);
        // 起点 终点信息
        MarkerOptions startMarker;
        // startPoint is dereferenced here, so it has to be non-null; without an endPoint no end
        // marker is drawn. With bubble text, the marker is the inflated bubble layout showing icon
        // and text; without it, the bare icon bitmap is used.
        if (!TextUtils.isEmpty(startPoint.bubbleText)) {
            ImageView startIconView = startView.findViewById(R.id.marker_icon);
            TextView startTextView = startView.findViewById(R.id.bubble_text);
            if (startPoint.icon != null) {
                startIconView.setImageBitmap(startPoint.icon);
            }
            startTextView.setText(startPoint.bubbleText);
            // The bubble view is snapshotted into a descriptor by fromView, so later changes to
            // startView do not change the marker.
            startMarker = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromView(startView))
                    .position(startPoint.position)
                    .zIndex(10)
                    .draggable(true);
        } else {
            startMarker = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromBitmap(startPoint.icon))
                    .position(startPoint.position)
                    .zIndex(10)
                    .draggable(true);
        }
        MarkerOptions endMarker;
        if (endPoint == null) {
            endMarker = null;
        } else if (!TextUtils.isEmpty(endPoint.bubbleText)) {
            ImageView endIconView = endView.findViewById(R.id.marker_icon);
            TextView endTextView = endView.findViewById(R.id.bubble_text);
            if (endPoint.icon != null) {
                endIconView.setImageBitmap(endPoint.icon);
            }
            endTextView.setText(endPoint.bubbleText);
            endMarker = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromView(endView))
                    .position(endPoint.position)
                    .zIndex(10)
                    .draggable(true);
        } else {
            endMarker = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromBitmap(endPoint.icon))
                    .position(endPoint.position)
                    .zIndex(10)
                    .draggable(true);
        }

        // The start marker is added before the end marker; both use z-index 10.
        map.addMarker(startMarker);

        if (endMarker != null) {
            map.addMarker(endMarker);
        }

        // 途径点
        if (viaPos != null && viaPos.length() > 0) {
            for (int i = 0; i < viaPos.length(); i++) {
                JSONObject point = viaPos.getJSONObject(i);
                String iconPath = point.optString("icon");
                String bubbleText = point.optString("bubbleText");
                String markerType = point.optString("markerType", "");
                String bubbleColor = point.optString("bubbleColor", "");
                double lon = point.optDouble("lon"); // 经度
                double lat = point.optDouble("lat"); // 纬度
                // A via point needs a non-empty icon and nonzero coordinates. The test is != 0
                // rather than > 0, so negative coordinates pass here even though they would be
                // dropped for start and end points.
                if (!TextUtils.isEmpty(iconPath) && lon != 0 && lat != 0) {
                    MarkerOptions markerOptions;
                    if (!TextUtils.isEmpty(bubbleText)) {
                        View viaPointView;
                        // A markerType of "1" selects the centred bubble layout; any other value,
                        // including "", selects the standard bubble.
                        if (TextUtils.isEmpty(markerType) || !TextUtils.equals("1", markerType)) {
                            viaPointView = LayoutInflater.from(ajxContext.getNativeContext()).inflate(R.layout.marker_bubble_point, null);
                        } else {
                            viaPointView = LayoutInflater.from(ajxContext.getNativeContext()).inflate(R.layout.marker_bubble_point_center, null);
                        }
                        ImageView pointIcon = viaPointView.findViewById(R.id.marker_icon);
                        TextView pointText = viaPointView.findViewById(R.id.bubble_text);
                        // The icon is loaded again for each via point; nothing in this method
                        // caches it.
                        Bitmap bitmap = BundleUtils.loadBitmap(ajxContext, iconPath);
                        pointIcon.setImageBitmap(bitmap);
                        pointText.setText(bubbleText);
                        if (!TextUtils.isEmpty(bubbleColor)) {
                            // Color.parseColor throws IllegalArgumentException for a string it
                            // cannot parse. That is not a JSONException, so it leaves the method
                            // and the remaining via points are not drawn.
                            pointText.setTextColor(Color.parseColor(bubbleColor));
                        }
                        markerOptions = new MarkerOptions()
                                .icon(BitmapDescriptorFactory.fromView(viaPointView))
                                .position(new LatLng(lat, lon))
                                .zIndex(11)
                                .draggable(true);

                    } else {
                        Bitmap normalPoint = BundleUtils.loadBitmap(ajxContext, iconPath);
                        markerOptions = new MarkerOptions()
                                .icon(BitmapDescriptorFactory.fromBitmap(normalPoint))
                                .position(new LatLng(lat, lon))
                                .zIndex(11)
                                .draggable(true);
                    }
                    map.addMarker(markerOptions);
                } else {
                    // Via points that fail the icon or coordinate check are logged and skipped,
                    // and the loop carries on with the next point.
                    ErrorLogger.logError("TerminalAdapHomeActImpl", "途径点扎标数据icon为空或者经度，纬度为0");
                }
            }
        }
    }

    /**
     * Works like drawRouteSimple, except that the polyline texture depends on routePathColor and
     * the layouts and ids come from com.renvibex.R.
     */
    public final void drawRouteWithMarkers(IAjxContext ajxContext, AMap map, RouteStartPoint startPoint, RouteEndPoint endPoint, JSONArray viaPos,
                                 List<LatLng> routeLatLngList, String routePathColor, int routeWidth) throws JSONException {
        // Example: "3" gives the grey texture, while "" or "4" falls to the default, which matches
        // "1". parseRouteData passes an optString result here, which is never null, so the switch
        // does not see a null string.
        switch (routePathColor) {
            case "1":
                PolylineOptions greenOptions = new PolylineOptions()
                        .zIndex(2)
                        .width(DensityUtils.dp2px(AppRuntime.getContext(), routeWidth))
                        .lineCapType(PolylineOptions.LineCapType.LineCapRound)
                        .setCustomTexture(BitmapDescriptorFactory.fromResource(com.renvibex.R.drawable.sctx_custtexture_green))
                        .addAll(routeLatLngList);
                map.addPolyline(greenOptions);
                break;
            case "2":
                PolylineOptions noOptions = new PolylineOptions()
                        .zIndex(2)
                        .width(DensityUtils.dp2px(AppRuntime.getContext(), routeWidth))
                        .lineCapType(PolylineOptions.LineCapType.LineCapRound)
                        .setCustomTexture(BitmapDescriptorFactory.fromResource(com.renvibex.R.drawable.sctx_custtexture_no))
                        .addAll(routeLatLngList);
                map.addPolyline(noOptions);
                break;
            case "3":
                PolylineOptions greyOptions = new PolylineOptions()
                        .zIndex(2)
                        .width(DensityUtils.dp2px(AppRuntime.getContext(), routeWidth))
                        .lineCapType(PolylineOptions.LineCapType.LineCapRound)
                        .setCustomTexture(BitmapDescriptorFactory.fromResource(com.renvibex.R.drawable.sctx_custtexture_grey))
                        .addAll(routeLatLngList);
                map.addPolyline(greyOptions);
                break;
            default:
                PolylineOptions defaultOptions = new PolylineOptions()
                        .zIndex(2)
                        .width(DensityUtils.dp2px(AppRuntime.getContext(), routeWidth))
                        .lineCapType(PolylineOptions.LineCapType.LineCapRound)
                        .setCustomTexture(BitmapDescriptorFactory.fromResource(com.renvibex.R.drawable.sctx_custtexture_green))
                        .addAll(routeLatLngList);
                map.addPolyline(defaultOptions);
                break;
        }

        // These layouts come from com.renvibex.R, not from the common R used by drawRouteSimple.
        int markerLayoutId = com.renvibex.R.layout.marker_bubble_point;
        View startView = LayoutInflater.from(ajxContext.getNativeContext()).inflate(markerLayoutId, null);
        View endView = LayoutInflater.from(ajxContext.getNativeContext()).inflate(markerLayoutId, null);
        // 起点 终点信息
        MarkerOptions startMarker;
        // startPoint has to be non-null here and a null endPoint draws no end marker, as in
        // drawRouteSimple.
        if (!TextUtils.isEmpty(startPoint.bubbleText)) {
            ImageView startIconView = startView.findViewById(com.renvibex.R.id.marker_icon);
            TextView startTextView = startView.findViewById(com.renvibex.R.id.bubble_text);
            if (startPoint.icon != null) {
                startIconView.setImageBitmap(startPoint.icon);
            }
            startTextView.setText(startPoint.bubbleText);
            startMarker = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromView(startView))
                    .position(startPoint.position)
                    .zIndex(10)
                    .draggable(true);
        } else {
            startMarker = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromBitmap(startPoint.icon))
                    .position(startPoint.position)
                    .zIndex(10)
                    .draggable(true);
        }
        MarkerOptions endMarker;
        if (endPoint == null) {
            endMarker = null;
        } else if (!TextUtils.isEmpty(endPoint.bubbleText)) {
            ImageView endIconView = endView.findViewById(com.renvibex.R.id.marker_icon);
            TextView endTextView = endView.findViewById(com.renvibex.R.id.bubble_text);
            if (endPoint.icon != null) {
                endIconView.setImageBitmap(endPoint.icon);
            }
            endTextView.setText(endPoint.bubbleText);
            endMarker = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromView(endView))
                    .position(endPoint.position)
                    .zIndex(10)
                    .draggable(true);
        } else {
            endMarker = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromBitmap(endPoint.icon))
                    .position(endPoint.position)
                    .zIndex(10)
                    .draggable(true);
        }

        map.addMarker(startMarker);

        if (endMarker != null) {
            map.addMarker(endMarker);
        }

        // 途径点
        if (viaPos != null && viaPos.length() > 0) {
            for (int i = 0; i < viaPos.length(); i++) {
                JSONObject point = viaPos.getJSONObject(i);
                String iconPath = point.optString("icon");
                String bubbleText = point.optString("bubbleText");
                String markerType = point.optString("markerType", "");
                String bubbleColor = point.optString("bubbleColor", "");
                double lon = point.optDouble("lon"); // 经度
                double lat = point.optDouble("lat"); // 纬度
                // Via points are filtered exactly as in drawRouteSimple: a non-empty icon and
                // nonzero coordinates are required.
                if (!TextUtils.isEmpty(iconPath) && lon != 0 && lat != 0) {
                    MarkerOptions markerOptions;
                    if (!TextUtils.isEmpty(bubbleText)) {
                        View viaPointView;
                        if (TextUtils.isEmpty(markerType) || !TextUtils.equals("1", markerType)) {
                            viaPointView = LayoutInflater.from(ajxContext.getNativeContext()).inflate(com.renvibex.R.layout.marker_bubble_point, null);
                        } else {
                            viaPointView = LayoutInflater.from(ajxContext.getNativeContext()).inflate(com.renvibex.R.layout.marker_bubble_point_center, null);
                        }
                        ImageView pointIcon = viaPointView.findViewById(com.renvibex.R.id.marker_icon);
                        TextView pointText = viaPointView.findViewById(com.renvibex.R.id.bubble_text);
                        Bitmap bitmap = BundleUtils.loadBitmap(ajxContext, iconPath);
                        pointIcon.setImageBitmap(bitmap);
                        pointText.setText(bubbleText);
                        if (!TextUtils.isEmpty(bubbleColor)) {
                            // An unparseable bubbleColor throws IllegalArgumentException here and
                            // ends the method, as it does in drawRouteSimple.
                            pointText.setTextColor(Color.parseColor(bubbleColor));
                        }
                        markerOptions = new MarkerOptions()
                                .icon(BitmapDescriptorFactory.fromView(viaPointView))
                                .position(new LatLng(lat, lon))
                                .zIndex(11)
                                .draggable(true);

                    } else {
                        Bitmap normalPoint = BundleUtils.loadBitmap(ajxContext, iconPath);
                        markerOptions = new MarkerOptions()
                                .icon(BitmapDescriptorFactory.fromBitmap(normalPoint))
                                .position(new LatLng(lat, lon))
                                .zIndex(11)
                                .draggable(true);
                    }
                    map.addMarker(markerOptions);
                } else {
                    ErrorLogger.logError("TerminalAdapHomeActImpl", "途径点扎标数据icon为空或者经度，纬度为0");
                }
            }
        }
    }

    /**
     * Returns null for a null or empty list. Otherwise it returns the smallest bounds that include
     * every point; a single point gives zero-size bounds.
     */
    public LatLngBounds boundsOf(List<LatLng> points) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        if (points == null || points.size() == 0) {
            return null;
        }
        for (LatLng point : points) {
            builder.include(point);
        }
        return builder.build();
    }

    @Override
    public void updateMarkers(String markersJson, IAjxContext ajxContext, AMap map) {
        if (!TextUtils.isEmpty(markersJson)) {
            try {
                JSONObject jsonObject = new JSONObject(markersJson);
                int state = jsonObject.optInt("state");
                if (state == 3) {
                    this.clearMarkers();
                    return;
                }
                // needFocus defaults to 1, and any other value skips the camera move.
                int needFocus = jsonObject.optInt("needFocus", 1);
                JSONArray dataArr = jsonObject.optJSONArray("data");

                int paddingLeft, paddingTop, paddingRight, paddingBottom;

                paddingLeft = jsonObject.optInt("marginLeft");
                paddingTop = jsonObject.optInt("marginTop");
                paddingRight = jsonObject.optInt("marginRight");
                paddingBottom = jsonObject.optInt("marginBottom");

                // Unlike the route paddings, no extra 50 is added here: marginTop 20 becomes
                // standardUnitToPixel(20).
                paddingLeft = DimensionUtils.standardUnitToPixel(paddingLeft);
                paddingTop = DimensionUtils.standardUnitToPixel(paddingTop);
                paddingRight = DimensionUtils.standardUnitToPixel(paddingRight);
                paddingBottom = DimensionUtils.standardUnitToPixel(paddingBottom);

                // A missing or empty data array changes nothing and moves no camera.
                if (dataArr != null && dataArr.length() > 0) {
                    int length = dataArr.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject data = dataArr.optJSONObject(i);
                        if (data == null) continue;

                        double lon = data.optDouble("lon");
                        double lat = data.optDouble("lat");
                        // Items with a zero or negative coordinate are skipped and do not stop the
                        // loop.
                        if (lon <= 0 || lat <= 0) {
                            continue;
                        }

                        TextMarkerInfo markerInfo = new TextMarkerInfo();
                        // A missing id reads as 0, so items without an id all share key 0.
                        int id = data.optInt("id");
                        markerInfo.setId(id);

                        String icon = data.optString("icon");
                        markerInfo.setPosition(new LatLng(lat, lon));

                        if (!TextUtils.isEmpty(icon)) {
                            if (icon.contains("@2x")){
                                icon = icon.replace("@2x", "");
                            }
                            markerInfo.setIcon(BundleUtils.loadBitmap(ajxContext, icon));
                        }

                        markerInfo.setText(data.optString("text"));
                        // Missing numeric fields default to 0 and a missing textColor to "". For a
                        // text marker, an empty or malformed color makes Color.parseColor throw in
                        // addBubbleMarker; the catch below logs it and ends the batch.
                        markerInfo.setTextFontSize(data.optInt("textFontSize"));
                        markerInfo.setDirection(data.optInt("direction"));
                        markerInfo.setTextColor(data.optString("textColor"));
                        markerInfo.setTextWidthLimit(data.optInt("textWidthLimit"));
                        markerInfo.setTextPadding(data.optInt("textPadding"));

                        // For state 2, only the id of the built markerInfo is used; the rest of
                        // the parsed fields are ignored.
                        if (state == 2) {
                            this.removeMarker(markerInfo.getId());
                        } else {
                            Marker marker = this.addBubbleMarker(ajxContext, map, markerInfo);
                            // addBubbleMarker returns null for an item with neither text nor icon,
                            // and in that case nothing is stored.
                            if (marker != null) {
                                markers.put(id, marker);
                            }
                        }
                    }

                    // needFocus为1时聚焦全部扎点
                    if (needFocus == 1) {
                        List<LatLng> pointList = new ArrayList<>();
                        // The fit covers every stored marker, including ones from earlier batches,
                        // and it also runs after a state 2 removal batch.
                        for (int i = 0; i < markers.size(); i++) {
                            Marker marker = markers.valueAt(i);
                            pointList.add(marker.getPosition());
                        }
                        LatLngBounds latLngBounds = boundsOf(pointList);
                        // This camera move has no completion callback and no delay, unlike the
                        // route fit.
                        map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(latLngBounds, paddingLeft, paddingRight, paddingTop, paddingBottom));
                    }
                }

            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
        }

    }

    public final void removeMarker(int id) {
        // The loop only finds and removes the map marker for id. The remove call after it is a
        // no-op when id is not stored.
        for (int i = 0; i < markers.size(); i++) {
            int key = markers.keyAt(i);
            if (key == id) {
                Marker marker = markers.get(key);
                marker.remove();
                break;
            }
        }
        markers.remove(id);
    }

    /**
     * 移除可透出区域
     * @param id 区域id
     */
    public final void removePolygon(int id) {
        // Works the same way as removeMarker: the polygon is taken off the map first, then the
        // entry is dropped, and an unknown id changes nothing.
        for (int i = 0; i < polygons.size(); i++) {
            int key = polygons.keyAt(i);
            if (key == id) {
                Polygon polygon = polygons.get(key);
                polygon.remove();
                break;
            }
        }
        polygons.remove(id);
    }
    public final void clearMarkers() {
        // Every stored marker is removed from the map before the array is emptied, so no map
        // marker is left without an entry. Route markers are unaffected.
        for (int i = 0; i < markers.size(); i++) {
            int key = markers.keyAt(i);
            Marker marker = markers.get(key);
            marker.remove();
        }
        markers.clear();
    }

    /**
     * 清理可透出区域
     */
    public final void clearPolygons() {
        // Removes each stored polygon from the map, then empties the array, so afterwards
        // removePolygon finds nothing.
        for (int i = 0; i < polygons.size(); i++) {
            int key = polygons.keyAt(i);
            Polygon polygon = polygons.get(key);
            polygon.remove();
        }
        polygons.clear();
    }

    /**
     * With text, a bold TextView becomes the marker image, and the icon, if any, is placed around
     * the text according to the direction. With only an icon, the bitmap alone becomes the marker.
     * With neither, nothing is added and null is returned. Both kinds of marker are flat and use
     * z-index 11.
     */
    public final Marker addBubbleMarker(IAjxContext ajxContext, AMap map, TextMarkerInfo info) {
        Marker marker = null;

        if (!TextUtils.isEmpty(info.getText())) {
            TextView tv = new TextView(ajxContext.getNativeContext());
            // 文字标扎点设置
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.standardUnitToPixel(info.getTextFontSize()));
            tv.setTextColor(Color.parseColor(info.getTextColor()));
            tv.setText(info.getText());
            tv.setTypeface(Typeface.DEFAULT_BOLD);
            tv.setWidth(DimensionUtils.standardUnitToPixel(info.getTextWidthLimit()));
            int textPadding = DimensionUtils.standardUnitToPixel(info.getTextPadding());
            float anchorV = 1.0f;
            float anchorU = 0.5f;
            if (info.getIcon() != null) {
                Drawable icon = new BitmapDrawable(ajxContext.getNativeContext().getResources(), info.getIcon());
                // setCompoundDrawables draws with the drawable's existing bounds, so the bounds
                // are set to its minimum size first; without them the icon would not show.
                icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                // 图片朝向设置
                switch (info.getDirection()) {
                    case 1:
                        tv.setCompoundDrawables(null, null, null, icon);
                        break;
                    case 2:
                        tv.setCompoundDrawables(null, null, icon, null);
                        // The width is widened so the text keeps its limit beside the icon. For
                        // example, a limit of W px, a 40 px icon and 8 px padding give W + 48.
                        tv.setWidth(DimensionUtils.standardUnitToPixel(info.getTextWidthLimit()) + icon.getMinimumWidth() + textPadding);
                        // The anchor moves toward the right edge, where the icon sits, so the icon
                        // rather than the text centre lands on the position.
                        anchorU = 0.9f;
                        anchorV = 0.6f;
                        break;
                    case 3:
                        tv.setCompoundDrawables(null, icon, null, null);
                        // With the icon above the text, the vertical anchor rises to 0.4 while the
                        // horizontal anchor stays centred.
                        anchorV = 0.4f;
                        break;
                    case 4:
                        tv.setCompoundDrawables(icon, null, null, null);
                        tv.setWidth(DimensionUtils.standardUnitToPixel(info.getTextWidthLimit()) + icon.getMinimumWidth() + textPadding);
                        anchorU = 0.1f;
                        anchorV = 0.6f;
                        break;
                    default:
                        break;

                }
            }
            // This padding separates the text from the icon. It is also set when there is no icon,
            // where it spaces nothing.
            tv.setCompoundDrawablePadding(textPadding);
            // AMap's anchor takes the horizontal fraction (anchorU) first and the vertical one
            // (anchorV) second. With no icon, the defaults 0.5 and 1.0 pin the position to the
            // middle of the bottom edge.
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(info.getPosition())
                    .icon(BitmapDescriptorFactory.fromView(tv))
                    .anchor(anchorU, anchorV)
                    .setFlat(true).zIndex(11);
            // The marker returned here is what updateMarkers stores under the item's id.
            marker = map.addMarker(markerOptions);

        } else {
            if (info.getIcon() != null) {
                // The icon-only marker sets no anchor, so AMap's default anchor applies.
                MarkerOptions markerOptions = new MarkerOptions()
                        .position(info.getPosition())
                        .icon(BitmapDescriptorFactory.fromBitmap(info.getIcon()))
                        .setFlat(true).zIndex(11);
                marker = map.addMarker(markerOptions);
            }
        }

        return marker;
    }

    @Override
    public LayerType getLayerType() {
        // The layer type is looked up through ServiceLocator on every call and is not cached.
        return ServiceLocator.getService(LayerType.class);
    }

    @Override
    public Class<?> getActivityClass() {
        return NewMapActivity.class;
    }

    @Override
    public String getPageName() {
        // The page name is NewMapActivity's fully qualified class name.
        return getActivityClass().getName();
    }

    @Override
    public boolean isMapActivity(Activity activity) {
        return activity instanceof NewMapActivity;
    }

    @Override
    public boolean handleUri(Uri uri, Activity activity) {
        // Returns true for every uri and activity without inspecting either.
        return true;
    }

    @Override
    public void applyVisibility(String visibilityJson) {
        // Does nothing while MapOverlayManager holds no map.
        if(MapOverlayManager.getInstance().getMap() == null){
            return;
        }
        // Uses AppRuntime.getCurrentActivity here, unlike the route methods, which use
        // ActivityTracker.getTopActivity.
        Activity activity = AppRuntime.getCurrentActivity();
        if (activity instanceof NewMapActivity) {
            NewMapActivity mapActivity = (NewMapActivity) activity;
            try {
                JSONObject data = new JSONObject(visibilityJson);
                // Defaults: visibility 1 shows the map, annotationViewVisibility 0 hides
                // annotations, and pr 60 is passed to showMapView. For example, {"visibility":0}
                // hides both the map view and the annotation view.
                int visibility = data.optInt("visibility", 1);
                int annotationVisibility = data.optInt("annotationViewVisibility", 0);
                int pr = data.optInt("pr", 60);
                if (visibility == 1) {
                    mapActivity.showMapView(pr);
                } else {
                    mapActivity.hideMapView();
                }
                if (annotationVisibility == 1) {
                    mapActivity.showAnnotationView();
                } else {
                    mapActivity.hideAnnotationView();
                }
            } catch (JSONException e) {
                // Malformed JSON is only printed, and neither visibility changes.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void notifyMapShown() {
        // The request id is the current millisecond time, as in the route entry points.
        long requestId = System.currentTimeMillis();
        Activity currentActivity = ActivityTracker.getTopActivity();
        if (currentActivity instanceof NewMapActivity) {
            NewMapActivity mapActivity = (NewMapActivity) currentActivity;
            mapActivity.onMapShown(requestId);
        }

    }
    @Override
    public void updatePolygons(String polygonsData, IAjxContext ajxContext, AMap map) {
        if (TextUtils.isEmpty(polygonsData)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(polygonsData);
            int state = jsonObject.optInt("state");//1-新增，3-清空，其余-删除
            if (state == 3) {
                this.clearPolygons();
                return;
            }
            JSONArray dataArr = jsonObject.optJSONArray("data");
            // A missing data array returns without changes.
            if (dataArr == null) {
                return;
            }
            for (int i =0; i < dataArr.length(); i++) {
                JSONObject data = dataArr.optJSONObject(i);
                //区域id
                int id = data.optInt("id");
                //区域颜色
                String zoneColor = data.optString("color");
                // The fill falls back to 0, an ARGB int with zero alpha.
                int color = ColorParser.parse(zoneColor, 0);
                //区域层级
                int zIndex = data.optInt("zIndex",1);
                //边框宽度
                int borderWidth = data.optInt("borderWidth", 6);
                //边框颜色
                String borderColor = data.optString("borderColor");
                // A missing or unparseable borderColor falls back to the given ARGB constant.
                int strokeColor = ColorParser.parse(borderColor, 0xFF3FB724);
                //区域多边形数组
                JSONArray areaArray = data.optJSONArray("idatas");
                // This returns from the whole method, so later items in data are skipped while
                // earlier ones stay applied.
                if (areaArray == null) {
                    return;
                }
                int arrayLength = areaArray.length();
                //lat、lon数组
                LatLng[] pointArr = new LatLng[arrayLength / 2];
                for (int j = 0; j < arrayLength / 2; j++) {
                    // getDouble throws JSONException for a non-numeric value, and the catch below
                    // logs it.
                    double lat = areaArray.getDouble(j * 2 + 1);
                    double lon = areaArray.getDouble(j * 2);
                    pointArr[j] = new LatLng(lat, lon);
                }
                //1-新增，其余-删除
                if (state == 1) {
                    PolygonOptions options = new PolygonOptions();
                    //区域填充颜色
                    options.fillColor(color);
                    options.strokeColor(strokeColor);
                    options.strokeWidth(borderWidth);
                    //设置多边形顶点
                    options.add(pointArr);
                    options.zIndex(zIndex);
                    // The polygon is stored only when addPolygon returns non-null, so removal by
                    // id works only for those.
                    Polygon polygon = map.addPolygon(options);
                    if (polygon != null) {
                        polygons.put(id, polygon);
                    }
                }else {
                    // Removal uses only the id; the parsed points are not needed for it.
                    this.removePolygon(id);
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }

    }
}
