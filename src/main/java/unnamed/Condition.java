package unnamed;

/**
 * A check that may be chained to a next one.
 */
public abstract class Condition {
    public final Condition next;

    public Condition(Condition next) {
        this.next = next;
    }

    public abstract boolean check();
}
