// Stand-in for CameraX's Preview: shows the stream of the camera it is bound to on its surface
// provider (a PreviewView).
package androidx.camera.core;

import android.util.Size;

public class Preview extends UseCase {
    /** Where the stream of a camera is shown; null means none. */
    public interface SurfaceProvider {
        void show(Camera camera);
    }

    private SurfaceProvider surfaceProvider;

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    @Override
    public void bindTo(Camera camera) {
        super.bindTo(camera);
        if (surfaceProvider != null) {
            surfaceProvider.show(camera);
        }
    }

    public static class Builder {
        public Builder setTargetResolution(Size size) {
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            return this;
        }

        public Preview build() {
            return new Preview();
        }
    }
}
