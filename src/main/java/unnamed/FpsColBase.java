package unnamed;

/**
 * Base settings of a collector: its type and sample size.
 */
public class FpsColBase {
    public int type;
    public int size;
}
