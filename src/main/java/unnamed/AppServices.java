package unnamed;

/**
 * The app's modules as the navigation page reaches them: the order module is the order service
 * of {@link ServiceHub}.
 */
public class AppServices {
    private static final AppServices INSTANCE = new AppServices();

    public static AppServices getInstance() {
        return INSTANCE;
    }

    public OrderService getOrderModule() {
        return ServiceHub.get().orderService;
    }
}
