/*
 * Draws way point markers on the map through the shared CustomOverlayManager singleton and keeps
 * each returned overlay so it can be removed later. The constructor resolves start, end and normal
 * icons from the options, falling back to bundled asset images. Styled points are filtered by
 * their status flags and take a custom style or an icon chosen by type, while plain points always
 * use the normal icon. Both add methods append to one list, which clearOverlays empties and
 * release clears before recycling the icons.
 */
package com.amap.sctx.overlay.waypoint;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.sctx.RouteOverlayOptions;
import com.amap.sctx.core.waypoint.PlainWayPoint;
import com.amap.sctx.core.waypoint.StyledWayPoint;
import com.amap.sctx.driver.overlay.CustomBaseOverlay;
import com.amap.sctx.driver.overlay.CustomOverlayManager;
import com.amap.sctx.utils.NullCheckUtils;

import java.util.ArrayList;
import java.util.List;

public class RouteWayPointOverlay {
    private RouteOverlayOptions options;
    private BitmapDescriptor startIcon;
    private BitmapDescriptor endIcon;
    private BitmapDescriptor normalIcon;
    /**
     * Every marker added by either add method, in add order; this list is the only record used to
     * remove them, and adding again without clearing keeps earlier markers on the map.
     */
    private List<CustomBaseOverlay> overlays = new ArrayList<>();

    /**
     * With null options all three icons stay null and both add methods return at once, so nothing
     * is ever drawn.
     */
    public RouteWayPointOverlay(RouteOverlayOptions options) {
        this.options = options;
        if (options != null) {
            this.startIcon = options.getStartWayPointDescriptor();
            // A missing start icon from the options is replaced by the bundled start asset; the
            // end and normal icons below follow the same rule.
            if (!NullCheckUtils.isNotNull(startIcon)) {
                startIcon = BitmapDescriptorFactory.fromAsset("kstart.png");
            }
            this.endIcon = options.getEndWayPointDescriptor();
            if (!NullCheckUtils.isNotNull(endIcon)) {
                endIcon = BitmapDescriptorFactory.fromAsset("kend.png");
            }
            this.normalIcon = options.getNormalWayPointDescriptor();
            if (!NullCheckUtils.isNotNull(normalIcon)) {
                normalIcon = BitmapDescriptorFactory.fromAsset("amap_sctx_waypoint.png");
            }
        }
    }

    public void addWayPoints(List<StyledWayPoint> wayPointList, boolean isMultiRouteMode) {
        // Visibility is read at add time; markers already drawn stay until clearOverlays runs.
        // Without options there are no icons or anchors, so nothing is drawn.
        if (options == null || !options.isWayPointVisible()) {
            return;
        }
        if (wayPointList != null && wayPointList.size() > 0) {
            for (int i = 0; i < wayPointList.size(); i++) {
                StyledWayPoint styledWayPoint = wayPointList.get(i);
                // Passed and arrived points are skipped only outside multi-route mode, while a
                // display flag of 0 or a deleted point is skipped in either mode.
                if (styledWayPoint.isPassed() && !isMultiRouteMode) {
                    continue;
                }
                if (styledWayPoint.isArrived() && !isMultiRouteMode) {
                    continue;
                }
                if (styledWayPoint.getDisplayFlag() == 0) {
                    continue;
                }
                if (styledWayPoint.isDeleted()) {
                    continue;
                }
                BitmapDescriptor descriptor = null;
                // Option anchors are the default; a custom style replaces both the icon and the
                // anchors together.
                float anchorX = options.getWayPointAnchorX();
                float anchorY = options.getWayPointAnchorY();
                if (styledWayPoint.hasCustomStyle()) {
                    descriptor = styledWayPoint.getStyle().getIcon();
                    anchorX = styledWayPoint.getStyle().getAnchorX();
                    anchorY = styledWayPoint.getStyle().getAnchorY();
                } else {
                    // type 0 is the start point, type 1 the end point
                    if (styledWayPoint.getType() == 0) {
                        descriptor = startIcon;
                    } else if (styledWayPoint.getType() == 1) {
                        descriptor = endIcon;
                    } else {
                        descriptor = normalIcon;
                    }
                }
                // The returned overlay is recorded so clearOverlays can later remove this marker.
                CustomBaseOverlay customBaseOverlay = CustomOverlayManager.getInstance().addMapMark(descriptor, styledWayPoint.getPosition(), anchorX, anchorY);
                overlays.add(customBaseOverlay);
            }
        }
    }


    public void release() {
        // Markers are removed before the icons are recycled.
        clearOverlays();
        // Icons can be null here when the options were null, hence the checks.
        if (startIcon != null) {
            startIcon.recycle();
        }
        if (endIcon != null) {
            endIcon.recycle();
        }
        if (normalIcon != null) {
            normalIcon.recycle();
        }
    }

    /**
     * Plain points are drawn without any status or type filtering, each with the normal icon and
     * the option anchors.
     */
    public void addNormalWayPoints(List<PlainWayPoint> wayPointList) {
        if (options == null || !options.isWayPointVisible()) {
            return;
        }
        if (wayPointList != null && wayPointList.size() > 0) {
            for (int i = 0; i < wayPointList.size(); i++) {
                PlainWayPoint wayPoint = wayPointList.get(i);
                BitmapDescriptor descriptor = normalIcon;
                float anchorX = options.getWayPointAnchorX();
                float anchorY = options.getWayPointAnchorY();
                CustomBaseOverlay customBaseOverlay = CustomOverlayManager.getInstance().addMapMark(descriptor, wayPoint.getPosition(), anchorX, anchorY);
                overlays.add(customBaseOverlay);
            }
        }
    }

    /**
     * Removes each recorded marker through the manager, then empties the list so a repeated call
     * does nothing; the icons are left in place for later adds.
     */
    public void clearOverlays() {

        if (overlays != null && overlays.size() > 0) {
            for (CustomBaseOverlay overlay :
                    overlays) {
                CustomOverlayManager.getInstance().clearCustomOverlay(overlay);
            }
            overlays.clear();
        }
    }
}
