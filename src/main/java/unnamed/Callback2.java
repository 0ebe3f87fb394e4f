package unnamed;

/**
 * Receives a result.
 */
public interface Callback2<T> {
    void accept(T value);
}
