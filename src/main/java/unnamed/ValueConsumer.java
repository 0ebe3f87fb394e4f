package unnamed;

/**
 * Takes a value.
 */
public interface ValueConsumer<T> {
    void accept(T value);
}
