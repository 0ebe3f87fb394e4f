package unnamed;

/**
 * Delegate of the app's configuration, handed out by {@link AppConfigProvider#getDelegate()}.
 */
public interface ConfigDelegate {
}
