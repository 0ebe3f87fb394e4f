/*
 * A Condition that holds when a path lists at least threshold entries; the next condition is
 * passed on to the superclass.
 */
package unnamed;

import java.io.File;

public class FileCountCondition extends Condition {
    public int threshold;

    public String path;

    public FileCountCondition(int threshold, String path, Condition next) {
        super(next);
        this.threshold = threshold;
        this.path = path;
    }

    @Override
    public boolean check() {
        // For example, threshold 3 passes with 3 or more entries, and a missing path counts as 0.
        return countFiles(path) >= threshold;
    }

    public int countFiles(String path) {
        int count = 0;
        try {
            File file = new File(path);
            if (!file.exists()) {
                return 0;
            }
            String[] files = file.list();
            count = files.length;
        } catch (Throwable e) {
            ErrorReporter.report(e, "fus", "gfn");
        }

        return count;
    }
}
