// Stand-in for CameraX's UseCase: what a bound camera is used for; it knows the camera it is
// bound to.
package androidx.camera.core;

public abstract class UseCase {
    protected Camera camera;

    /** Binds the use case to the camera, or unbinds it with null. */
    public void bindTo(Camera camera) {
        this.camera = camera;
    }
}
