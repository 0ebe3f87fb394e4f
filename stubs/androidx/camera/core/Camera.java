// Stand-in for CameraX's Camera (CameraX is not served): one lens of the device, as its
// CameraManager reports it, and the use cases bound to it.
package androidx.camera.core;

import java.util.List;

public class Camera {
    public final String id;
    public final int lensFacing;
    public final List<UseCase> useCases;
    private final CameraInfo cameraInfo;

    public Camera(String id, int lensFacing, boolean hasFlashUnit, List<UseCase> useCases) {
        this.id = id;
        this.lensFacing = lensFacing;
        this.useCases = useCases;
        cameraInfo = new CameraInfo(hasFlashUnit);
    }

    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }
}
