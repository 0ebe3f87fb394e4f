// Stand-in for CameraX's ProcessCameraProvider, one per process: binds use cases to a lens of the
// device, as Android's CameraManager lists them, for as long as the lifecycle owner lives.
package androidx.camera.lifecycle;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.Arrays;

public class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private CameraManager cameraManager;
    private Camera camera;

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        INSTANCE.cameraManager = context.getSystemService(CameraManager.class);
        return Futures.immediateFuture(INSTANCE);
    }

    public boolean hasCamera(CameraSelector selector) {
        return cameraIdFacing(selector.lensFacing) != null;
    }

    /**
     * Binds at once, whatever the owner's state, while CameraX runs the use cases only while the
     * owner is at least started.
     */
    public Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        String id = cameraIdFacing(selector.lensFacing);
        if (id == null) {
            throw new IllegalArgumentException("No camera with lens facing " + selector.lensFacing);
        }
        Boolean flash = characteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        // A new bind replaces the kept camera, so unbindAll then frees only the latest bind's use
        // cases, while CameraX's unbinds all of them.
        camera = new Camera(id, selector.lensFacing, Boolean.TRUE.equals(flash), Arrays.asList(useCases));
        for (UseCase useCase : useCases) {
            useCase.bindTo(camera);
        }
        owner.getLifecycle().addObserver((GenericLifecycleObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                unbindAll();
            }
        });
        return camera;
    }

    public void unbindAll() {
        if (camera != null) {
            for (UseCase useCase : camera.useCases) {
                useCase.bindTo(null);
            }
            camera = null;
        }
    }

    private String cameraIdFacing(int lensFacing) {
        try {
            for (String id : cameraManager.getCameraIdList()) {
                Integer facing = characteristics(id).get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == lensFacing) {
                    return id;
                }
            }
            return null;
        } catch (CameraAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private CameraCharacteristics characteristics(String id) {
        try {
            return cameraManager.getCameraCharacteristics(id);
        } catch (CameraAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
