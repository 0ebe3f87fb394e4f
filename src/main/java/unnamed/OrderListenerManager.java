package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The navigation pages by order id; the one registered last is the active one. {@link PageRegistry}
 * is the same registry under another name.
 */
public class OrderListenerManager {
    private static final OrderListenerManager INSTANCE = new OrderListenerManager();

    private final Map<String, INaviPage> pages = new ConcurrentHashMap<>();
    public volatile OrderStateListener activeListener;

    public static OrderListenerManager get() {
        return INSTANCE;
    }

    public void register(INaviPage page) {
        pages.put(page.getOrderId(), page);
        activeListener = page;
    }

    /** The page of the order, or null. */
    public INaviPage getPage(String orderId) {
        return orderId == null ? null : pages.get(orderId);
    }

    public OrderStateListener find(String orderId) {
        return getPage(orderId);
    }

    public void removePage(String orderId) {
        INaviPage page = orderId == null ? null : pages.remove(orderId);
        if (page != null && page == activeListener) {
            activeListener = null;
        }
    }
}
