package unnamed;

import com.amap.api.maps.model.LatLng;

/**
 * A passenger on the way of a carpool order: where they get on and off, with the icon and text of
 * each marker. pointType 1 shows the pickup, 2 the drop-off, 3 both.
 */
public class PassengerOrder {
    public String sctxOrderId;
    public int pointType;
    public int priority;
    public LatLng pickUpPosition;
    public String pickUpIcon;
    public String pickUpText;
    public LatLng endPosition;
    public String endIcon;
    public String endText;
}
