// Stand-in for CameraX's CameraInfo: whether the lens has a flash, and its torch and zoom states.
package androidx.camera.core;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

public class CameraInfo {
    private final boolean hasFlashUnit;
    private final MutableLiveData<Integer> torchState = new MutableLiveData<>();
    private final MutableLiveData<Float> zoomState = new MutableLiveData<>();

    CameraInfo(boolean hasFlashUnit) {
        this.hasFlashUnit = hasFlashUnit;
    }

    public boolean hasFlashUnit() {
        return hasFlashUnit;
    }

    public LiveData<Integer> getTorchState() {
        return torchState;
    }

    public LiveData<Float> getZoomState() {
        return zoomState;
    }
}
