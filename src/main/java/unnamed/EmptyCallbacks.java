/*
 * Supplies shared do-nothing instances of Runnable, ActionCallback and ValueConsumer, each with a
 * readable toString, for callers that must pass a callback object but want no behavior.
 */
package unnamed;

public final class EmptyCallbacks {
    /**
     * Casting the one shared consumer to any element type cannot fail at run time, because accept
     * ignores its argument and never uses T.
     */
    @SuppressWarnings("unchecked")
    public static <T> ValueConsumer<T> emptyConsumer() {
        return (ValueConsumer<T>) EMPTY_CONSUMER;
    }

    public static final class EmptyRunnable implements Runnable {
        @Override public void run() { }
        @Override public String toString() {
            return "EmptyRunnable";
        }
    }

    public static final class EmptyAction implements ActionCallback {
        @Override public void run() { }
        @Override public String toString() {
            return "EmptyAction";
        }
    }

    public static final class EmptyConsumer implements ValueConsumer<Object> {
        @Override public void accept(Object v) { }
        @Override public String toString() {
            return "EmptyConsumer";
        }
    }

    public static final Runnable EMPTY_RUNNABLE = new EmptyRunnable();

    public static final ActionCallback EMPTY_ACTION = new EmptyAction();
    public static final ValueConsumer<Object> EMPTY_CONSUMER = new EmptyConsumer();
}
