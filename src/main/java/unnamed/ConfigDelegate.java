package unnamed;

/**
 * Delegate of the app's configuration, handed out by {@link AppConfig2#getDelegate()}.
 */
public interface ConfigDelegate {
}
