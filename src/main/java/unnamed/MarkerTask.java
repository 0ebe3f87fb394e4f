package unnamed;

/**
 * Text to show in an info window of a marker, by kind; null text takes that kind away.
 */
public class MarkerTask {
    public final String content;
    public final int taskType;

    public MarkerTask(String content, int taskType) {
        this.content = content;
        this.taskType = taskType;
    }
}
