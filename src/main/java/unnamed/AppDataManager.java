package unnamed;

/**
 * The app's data stores, set by the application at start.
 */
public class AppDataManager {
    private static final AppDataManager INSTANCE = new AppDataManager();

    public PrefStore propertyStore;
    public PrefStore mapStore;
    public PrefStore routeStore;

    public static AppDataManager getInstance() {
        return INSTANCE;
    }
}
