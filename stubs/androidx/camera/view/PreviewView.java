// Stand-in for CameraX's PreviewView: the view a Preview shows its camera's stream on. No frames
// are rendered here; the view keeps the camera whose stream it shows.
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.camera.core.Camera;
import androidx.camera.core.Preview;

public class PreviewView extends FrameLayout {
    /** The camera whose stream the view shows, or null. */
    public Camera camera;

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return shown -> camera = shown;
    }
}
