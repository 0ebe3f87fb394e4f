package unnamed;

/**
 * A resource that is released by dispose.
 */
public interface DisposableResource {
    void dispose();
}
