package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds a value and passes it to {@link #onDisposed} once when disposed.
 * @param <T> the value type
 */
public abstract class AbstractDisposableValue<T> extends AtomicReference<T> implements DisposableResource {
    private static final long serialVersionUID = 6537757548749041217L;

    public abstract void onDisposed(@NonNull T value);

    public AbstractDisposableValue(T value) {
        // Null is rejected because a null value marks the holder as disposed.
        super(Objects.requireNonNull(value, "value is null"));
    }

    public final boolean isDisposed() {
        return get() == null;
    }

    @Override
    public final void dispose() {
        T value;
        // getAndSet(null) makes onDisposed run at most once, even under concurrent dispose calls.
        // The get() check skips the write when already disposed.
        if (get() != null && (value = getAndSet(null)) != null) {
            onDisposed(value);
        }
    }
}
