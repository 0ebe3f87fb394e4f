/*
 * Extends the base column info with a passive flag and prints that flag together with the
 * inherited type and size.
 */
package unnamed;

public class FpsColInfo extends FpsColBase {
    public boolean isPassive = false;

    @Override
    public String toString() {
        return "FpsColInfo{isPassive=" + this.isPassive + ", type=" + this.type + ", size=" + this.size + '}';
    }
}
