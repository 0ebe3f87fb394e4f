package unnamed;

/**
 * An event that a {@link PreviewHost} is asked to handle.
 */
public class HostEvent {
}
