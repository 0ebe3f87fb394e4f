package unnamed;

/**
 * Receives the same scene id when a location scene starts and when it stops.
 */
public interface LocationModeCallback {
    /**
     * 场景开始的回调
     *
     * @param scene 场景
     */
    void onModeStart(int scene);
    /**
     * 场景结束的回调
     *
     * @param scene 场景
     */
    void onModeStop(int scene);
}
