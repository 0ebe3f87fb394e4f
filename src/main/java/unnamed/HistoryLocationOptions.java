package unnamed;

/**
 * The options JS gives with its request for the car's history of locations; none of them is read
 * here.
 */
public class HistoryLocationOptions {
}
