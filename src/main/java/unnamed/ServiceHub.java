package unnamed;

/**
 * The app's services that JS modules reach.
 */
public class ServiceHub {
    private static final ServiceHub INSTANCE = new ServiceHub();

    public final OrderService orderService = new OrderService();

    public static ServiceHub get() {
        return INSTANCE;
    }
}
