package unnamed;

/**
 * A resource that is released once.
 */
public interface Releasable {
    void release();
}
