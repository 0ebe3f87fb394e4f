package unnamed;

/**
 * Receives a result.
 */
public interface ResultCallback<T> {
    void accept(T value);
}
