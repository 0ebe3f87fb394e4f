package unnamed;

/**
 * The outcome of a reflective call: its value, or the error that stopped it.
 */
public class ReflectionResult<T> {
    public final T value;
    public final Throwable error;

    public ReflectionResult(T value, Throwable error) {
        this.value = value;
        this.error = error;
    }
}
