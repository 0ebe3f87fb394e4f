package unnamed;

/**
 * The layer of the app's screen that hosts its pages.
 */
public interface LayerType {
}
