package unnamed;

/**
 * One item of a {@link TimedItemBatch}.
 */
public class TimedItem {
}
