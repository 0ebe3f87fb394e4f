/*
 * Plain mutable holder for the state of one liveness detection step, with a text form of its
 * fields.
 */
package unnamed;

public class LivenessDetectResult {
    public int currentActionIndex;
    public boolean isReady;
    /**
     * Starts at -1, while the other int fields default to 0.
     */
    public int currentStep = -1;
    public int selectedAction;
    public int detectResult;
    public int actionFailType;
    public float progress;
    public float score;
    public int qualityResult;

    public LivenessDetectResult() {
    }

    @Override
    public String toString() {
        // Prints a constant 0 for actionTimeout, actionCount and detectTime, and leaves out
        // isReady and score.
        return "LivenessDetectResult{currentSetp=" + this.currentStep + ", qualityResult=" + this.qualityResult + ", currentActionIndex=" + this.currentActionIndex + ", seletedAction=" + this.selectedAction + ", actionTimeout=" + 0 + ", actionCount=" + 0 + ", detectTime=" + 0 + ", detectResult=" + this.detectResult + ", actionFailType=" + this.actionFailType + ", progress=" + this.progress + '}';
    }
}
