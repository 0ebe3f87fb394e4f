/*
 * Pairs a list of TimedItem objects with a list of timestamps; both lists are stored as passed,
 * and the getters return those same instances.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedList;

public class TimedItemBatch {
    public final ArrayList<TimedItem> items;
    public final LinkedList<Long> timestamps;

    public TimedItemBatch(ArrayList<TimedItem> items, LinkedList<Long> timestamps) {
        this.items = items;
        this.timestamps = timestamps;
    }

    public LinkedList<Long> getTimestamps() {
        return this.timestamps;
    }

    public ArrayList<TimedItem> getItems() {
        return this.items;
    }
}
