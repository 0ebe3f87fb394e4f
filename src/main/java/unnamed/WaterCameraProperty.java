package unnamed;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;
import com.valdevia.ajx3.watercamera.Ajx3WaterCameraView;

/**
 * The watermark camera view's property: the attributes a JS page sets on the view become its
 * calls. "watermarkConfig" holds the JSON config; "shutterCamera" takes a photo, answered by the
 * shutterCameraComplete event; "flashMode" sets that mode; the others are named by their calls.
 */
public class WaterCameraProperty extends BaseProperty<Ajx3WaterCameraView> {
    public WaterCameraProperty(Ajx3WaterCameraView view, IAjxContext context) {
        super(view, context);
    }

    @Override
    protected void updateAttribute(String key, Object value) {
        if (value == null) {
            return;
        }
        switch (key) {
            case "watermarkConfig":
                mView.saveWatermarkConfig(value);
                break;
            case "shutterCamera":
                mView.takePhoto();
                break;
            case "changeCamera":
                mView.changeCamera();
                break;
            case "flashMode":
                mView.changeFlashMode((int) Double.parseDouble(value.toString()));
                break;
            case "canChangeCamera":
                mView.canChangeCamera();
                break;
            case "canSetFlashMode":
                mView.canSetFlashMode();
                break;
            default:
                break;
        }
    }
}
