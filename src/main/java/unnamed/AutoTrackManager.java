package unnamed;

/**
 * Switch of the automatic event tracking; on until the cloud config turns it off.
 */
public class AutoTrackManager {
    private static final AutoTrackManager INSTANCE = new AutoTrackManager();

    public volatile boolean enabled = true;

    public static AutoTrackManager getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
