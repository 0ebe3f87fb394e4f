package unnamed;

import com.amap.api.maps.AMap;

/**
 * A popup text at a point, numbered by the popups' own counter; its JSON is a label's.
 */
public class Popup extends LabelOverlay {
    public Popup(AMap map) {
        super(map, 0);
    }

    public void setId(int id) {
        this.id = id;
    }
}
