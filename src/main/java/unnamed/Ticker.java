package unnamed;

/**
 * A tick counter that starts at the given value.
 */
public class Ticker {
    public int count;

    public Ticker(int start) {
        this.count = start;
    }
}
