package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.autonavi.minimap.common.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The info windows over a marker of the order's route: one text per kind, the latest given shows
 * in a bubble above the marker.
 */
public abstract class MarkerTaskQueue {
    public final Context context;
    public final AMap map;
    public final DriverRouteController controller;
    public final Map<Integer, String> tasks = new LinkedHashMap<>();
    public Marker bubble;

    protected MarkerTaskQueue(Context context, AMap map, DriverRouteController controller) {
        this.context = context;
        this.map = map;
        this.controller = controller;
    }

    /** The marker the bubble stands over. */
    protected abstract Marker anchor();

    public void addTask(MarkerTask task) {
        tasks.remove(task.taskType);
        if (task.content != null) {
            tasks.put(task.taskType, task.content);
        }
    }

    /** Shows the latest text over the marker. */
    public void display() {
        Marker anchor = anchor();
        if (bubble != null) {
            bubble.remove();
            bubble = null;
        }
        if (tasks.isEmpty() || anchor == null) {
            return;
        }
        List<String> texts = new ArrayList<>(tasks.values());
        View view = LayoutInflater.from(context).inflate(R.layout.marker_bubble_point, null);
        ((TextView) view.findViewById(R.id.bubble_text)).setText(texts.get(texts.size() - 1));
        bubble = map.addMarker(new MarkerOptions().position(anchor.getPosition())
                .icon(BitmapDescriptorFactory.fromView(view)).zIndex(anchor.getZIndex() + 1));
    }

    /** Shows what is left after a kind was taken away, or nothing. */
    public void dismiss() {
        display();
    }
}
