package unnamed;

/**
 * The navigation pages by order id, as the pages name it: {@link OrderListenerManager}.
 */
public class PageRegistry {
    public static OrderListenerManager getInstance() {
        return OrderListenerManager.get();
    }
}
