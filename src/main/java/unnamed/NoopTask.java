/*
 * A Runnable whose run method does nothing when called.
 */
package unnamed;

public class NoopTask implements Runnable {
    @Override
    public void run() {
    }
}
