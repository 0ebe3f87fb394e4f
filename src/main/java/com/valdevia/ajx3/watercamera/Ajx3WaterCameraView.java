package com.valdevia.ajx3.watercamera;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Size;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.EventInfo;
import com.autonavi.minimap.ajx3.dom.AjxDomNode;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;
import com.autonavi.minimap.ajx3.widget.view.ViewExtension;
import com.valdevia.ajx3.watercamera.camera.WaterCameraView;
import com.valdevia.ajx3.watercamera.water.config.WatermarkInputConfig;
import com.valdevia.utils.PermissionUtil;
import com.google.gson.Gson;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import kotlin.Unit;
import unnamed.StoragePaths;
import unnamed.WaterCameraProperty;
import unnamed.LogUtils;
import unnamed.WatermarkImgMaker;
import unnamed.WatermarkDrawConfig;

public class Ajx3WaterCameraView extends FrameLayout implements ViewExtension {
    /**
     * Shared output folder for watermarked images. The trailing separator lets callers append a
     * file name directly.
     */
    public static final String FILE_DIR_WATERMARK_IMG_OUT = StoragePaths.getOutputRoot() + File.separator + "wm_out" + File.separator;

    /**
     * Scratch folder for the raw shot. takePhoto empties it before every capture, so it holds at
     * most the latest source picture.
     */
    private static final String FILE_DIR_PHOTO_CACHE =
            StoragePaths.getCacheRoot() + File.separator + "wm" + File.separator;
    /**
     * Fixed capture size handed to WaterCameraView. The watermark layout in processPhoto uses this
     * view's width and height instead.
     */
    private static final Size WATER_CAMERA_IMG_SIZE = new Size(1080, 1920);
    private final IAjxContext mAjxContext;
    private final WaterCameraProperty mProperty;

    private WaterCameraView mCameraView;
    private WatermarkInputConfig mWatermarkConfig;

    /**
     * One worker thread for all views, so that no view leaves a thread behind; watermark jobs
     * handed this executor run one after another, in the order they are submitted.
     */
    private static final Executor executor = Executors.newSingleThreadExecutor();
    // Front-end return status code of processing results
    private static final int CODE_FAIL = 0;
    private static final int CODE_SUCCESS = 1;
    /**
     * Default status code, used when the camera is missing or not bound yet
     */
    private static final int DEFAULT_CODE_UNKNOWN = -1;

    /**
     * Order matters here. mProperty must exist before requestCameraPermission, because with
     * permission already granted the camera may start and report through mProperty.getNodeId()
     * right away.
     */
    public Ajx3WaterCameraView(IAjxContext ajxContext) {
        super(ajxContext.getNativeContext());
        mAjxContext = ajxContext;
        initView();
        mProperty = new WaterCameraProperty(this, ajxContext);
        // Start the camera, asking for the camera permission first if needed
        requestCameraPermission();
    }

    private void initView() {
        // Creates and adds the WaterCameraView as our custom camera control
        mCameraView = new WaterCameraView(mAjxContext.getNativeContext());
        addView(mCameraView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Size of the captured image
        mCameraView.setImgSize(WATER_CAMERA_IMG_SIZE);
    }


    private boolean isHasCameraPermission() {
        return PermissionUtil.hasPermission(AMapAppGlobal.getApplication(), Manifest.permission.CAMERA);
    }

    /**
     * Always sends CODE_FAIL with an empty filePath, in the same shutterCameraComplete event a
     * successful shot uses.
     */
    private void callbackFail(int code) {
        notifyJs(CODE_FAIL, "");
    }

    private void requestCameraPermission() {
        // If there is permission
        if (isHasCameraPermission()) {
            // Open camera
            doStartCamera();
            return;
        }
        // Without a foreground activity the request cannot be shown. The camera then stays closed
        // and no event reaches JS.
        Activity activity = AMapAppGlobal.getTopActivity();
        if (activity == null) {
            return;
        }
        // There is no permission, open permission application
        String[] permissionArray = {Manifest.permission.CAMERA};
        PermissionUtil.requestPermissions(activity, permissionArray, new PermissionUtil.PermissionCallback() {
            @Override
            public void onResult(boolean isGrant) {
                super.onResult(isGrant);
                if (!isGrant) {
                    // If you don't authorize, you need to call back and report some status to Js layer
                    callbackFail(2);
                    return;
                }
                // Open camera
                doStartCamera();
            }
        });
    }

    private void doStartCamera() {
        // Start the camera, then report its capabilities
        mCameraView.startCamera(this::onCameraStarted);
    }

    /**
     * Capability flags are sent only after start, because both checks report -1 until the camera
     * is bound. It returns null because the callback type needs a Unit.
     */
    private Unit onCameraStarted(Integer state) {
        notifyCameraInfo();
        return null;
    }


    private void notifyJs(int code, String path) {
        if (!TextUtils.isEmpty(path)) {
            path = "file://" + path;
        }
        EventInfo eventInfo = new EventInfo.Builder()
                .setEventName("shutterCameraComplete")
                .setNodeId(mProperty.getNodeId())
                .addContent("filePath", path)
                .addContent("code", code)
                .build();
        mAjxContext.invokeJsEvent(eventInfo);
    }

    /**
     * Called with the raw photo file. mWatermarkConfig is still null here if JS never sent a
     * parsable config; the maker then gets no draw config and answers that.
     */
    private Unit processPhoto(File file) {
        // Draw the watermark onto the captured picture
        WatermarkImgMaker waterMarkImg = new WatermarkImgMaker(getContext(), executor,
                mWatermarkConfig == null ? null : new WatermarkDrawConfig(mWatermarkConfig, getWidth(), getHeight()),
                this::onPhotoSaved);
        waterMarkImg.createWatermarkImage(file);
        return null;
    }

    /**
     * The code and output path from the watermark maker go to JS unchanged.
     */
    private Unit onPhotoSaved(Integer code, String filePath) {
        notifyJs(code, filePath);
        return null;
    }

    private void notifyCameraInfo() {
        canChangeCamera();
        canSetFlashMode();
    }

    /**
     * Save the watermark configuration passed in from js
     */
    public void saveWatermarkConfig(Object value) {
        // A non-String argument or unparsable JSON leaves the previously saved config in place.
        // Parse errors are only logged.
        try {
            if (!(value instanceof String)) {
                return;
            }
            String jsonStr = (String) value;
            mWatermarkConfig = new Gson().fromJson(jsonStr, WatermarkInputConfig.class);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Each shot reuses one cache folder, created on first use and emptied on later shots. Errors
     * there are swallowed so the capture still goes ahead.
     */
    public void takePhoto() {
        File filePhotoDir = new File(FILE_DIR_PHOTO_CACHE);
        // Clean up the previous directory
        try {
            if (!filePhotoDir.exists()) {
                filePhotoDir.mkdirs();
            } else {
                StoragePaths.clearDirectory(filePhotoDir);
            }
        } catch (Exception ignored) {
        }
        // Photo capture timestamp as the name of this photo construction cache file path
        try {
            // The source file is named after the current time in milliseconds plus .jpg.
            File sourceImgPic = new File(filePhotoDir, System.currentTimeMillis() + ".jpg");
            // Save to specified path
            mCameraView.takePhoto(sourceImgPic, this::processPhoto);
        } catch (Exception e) {
            // A failure thrown while starting the capture reaches JS as CODE_FAIL with no path.
            LogUtils.logException(e);
            callbackFail(0);
        }
    }

    public void changeCamera() {
        if (mCameraView != null) {
            mCameraView.switchCamera(this::onCameraSwitched);
        }
    }

    /**
     * After a switch, flash support and dual-camera status may differ, so both flags are sent
     * again.
     */
    private Unit onCameraSwitched(Integer state) {
        notifyCameraInfo();
        return null;
    }

    public void changeFlashMode(int mode) {
        if (mCameraView != null) {
            mCameraView.setFlashMode(mode);
        }
    }

    /**
     * Sends status as a string. It is "1" when hasDualCamera() is true, "0" when false, and "-1"
     * when the view is missing or the camera is not bound.
     */
    public void canChangeCamera() {
        int status = DEFAULT_CODE_UNKNOWN;
        if (mCameraView != null && mCameraView.isCameraBound()) {
            status = mCameraView.hasDualCamera() ? 1 : 0;
        }

        EventInfo eventInfo = new EventInfo.Builder()
                .setEventName("canChangeCamera")
                .setNodeId(mProperty.getNodeId())
                .addContent("status", String.valueOf(status))
                .build();
        mAjxContext.invokeJsEvent(eventInfo);
    }

    /**
     * Uses the same string encoding as canChangeCamera, with supportsFlash() choosing between "1"
     * and "0".
     */
    public void canSetFlashMode() {
        int status = DEFAULT_CODE_UNKNOWN;
        if (mCameraView != null && mCameraView.isCameraBound()) {
            status = mCameraView.supportsFlash() ? 1 : 0;
        }
        EventInfo eventInfo = new EventInfo.Builder()
                .setEventName("canSetFlashMode")
                .setNodeId(mProperty.getNodeId())
                .addContent("status", String.valueOf(status))
                .build();
        mAjxContext.invokeJsEvent(eventInfo);
    }

    // ViewExtension: everything is delegated to the property object

    @Override
    public void bind(AjxDomNode domNode) {
        mProperty.bind(domNode);
    }

    @Override
    public void bindStrictly(long nodeId) {
        mProperty.bindStrictly(nodeId);
    }

    @Override
    public Object getAttribute(String key) {
        return mProperty.getAttribute(key);
    }

    @Override
    public float getSize(String key) {
        return mProperty.getSize(key);
    }

    @Override
    public Object getStyle(int key) {
        return mProperty.getStyle(key);
    }

    @Override
    public void setAttribute(String key, Object value, boolean b, boolean b1, boolean b2, boolean b3) {
        mProperty.updateAttribute(key, value, b, b1, b2, b3);
    }

    @Override
    public void setSize(String key, float value, boolean b, boolean b1, boolean b2, boolean b3) {
        mProperty.updateSize(key, value, b, b1, b2, b3);
    }

    @Override
    public void setStyle(int state, int key, Object value, boolean b, boolean b1, boolean b2, boolean b3) {
        mProperty.updateStyle(state, key, value, b, b1, b2, b3);
    }

    @Override
    public void updateDiffProperty() {
        mProperty.updateDiffProperty();
    }

    @Override
    public BaseProperty getProperty() {
        return mProperty;
    }
}
