package unnamed;

/**
 * The zooms, both ends included, at which an overlay shows.
 */
public class ZoomRange {
    public double min;
    public double max;

    public ZoomRange(double min, double max) {
        this.min = min;
        this.max = max;
    }

    public boolean contains(float zoom) {
        return zoom >= min && zoom <= max;
    }
}
