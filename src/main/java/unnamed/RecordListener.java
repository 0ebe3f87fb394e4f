package unnamed;

/**
 * Hears a video recording: it has started, and it has finished into the file at path.
 */
public interface RecordListener {
    void onStart();

    void onRecordFinished(String path);
}
