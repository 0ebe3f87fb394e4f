/*
 * Runs a Camera2 camera that shows a preview on a VideoRecordTextureView, records MP4 video
 * through MediaRecorder, and can take JPEG stills into an ImageReader. The constructor starts a
 * background handler thread, turns on an orientation listener and creates the cache folder.
 * openIfAvailable or onResume then picks a camera and its sizes and opens it, and the device state
 * callback starts a preview session. startRecording replaces that session with one that also feeds
 * the recorder, and stopRecording stops the recorder, reports the file and restarts the preview.
 * All state is kept in public fields and atomic flags that the UI thread and camera callbacks
 * share.
 */
package com.valdevia.ajx3.views.videorecord;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.autonavi.utils.os.UiExecutor;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ErrorLogger;
import unnamed.RecordListener;
import unnamed.TrackLogger;

public class VideoRecordCameraController {
    /**
     * Maps each Surface rotation constant to the degrees that getJpegOrientation adds; it is
     * filled in the static block at the end of the class.
     */
    public static final SparseIntArray ORIENTATIONS = new SparseIntArray();
    public final Context context;
    public VideoRecordTextureView textureView;
    public CameraDevice cameraDevice;
    public CameraCaptureSession captureSession;
    public CaptureRequest.Builder previewRequestBuilder;
    public CaptureRequest.Builder recordRequestBuilder;
    public CameraCaptureSession previewSession;
    public CaptureRequest previewRequest;
    public MediaRecorder mediaRecorder;
    public OrientationEventListener orientationListener;
    /**
     * Set by setUpCameraOutputs to the chosen id, or by openCameraById to the requested one.
     * switchCamera toggles it between "0" and "1", and parseCameraId turns it into the number the
     * legacy Camera API needs.
     */
    public String cameraId;
    /**
     * Only the value "front" is tested. Any other value, null included, makes setUpCameraOutputs
     * search for a camera that is not front-facing.
     */
    public String cameraFacing;
    /**
     * Chosen by setUpCameraOutputs. It is used as the preview buffer size, the recorder video size
     * and the buffer rectangle in configureTransform.
     */
    public Size previewSize;
    public ImageReader imageReader;
    public String videoFilePath;
    public String videoDirectory;
    /**
     * process acts only on values 1, 2 and 3. runPrecaptureSequence sets 2, process moves 2 to 3
     * and sets 4 just before takePicture, and unlockFocus sets it back to 0.
     */
    public int captureState = 0;
    /**
     * Degrees from SENSOR_ORIENTATION, set by setUpCameraOutputs. getJpegOrientation unboxes it,
     * so that setup must have run first.
     */
    public Integer sensorOrientation;
    public Handler backgroundHandler;
    /**
     * A single permit held from the moment an open is requested until cameraStateCallback reports
     * the outcome, so two opens never overlap.
     */
    public final Semaphore cameraOpenLock = new Semaphore(1);
    @PhoneOrientation
    public int orientationIndex = 0;
    public RecordListener recordListener;
    /**
     * Becomes true only when the first frame of the recording session starts, not when
     * startRecording is called. stopMediaRecorder clears it.
     */
    public final AtomicBoolean isRecording = new AtomicBoolean(false);
    /**
     * Makes switchCamera refuse a call while an earlier switch is still running that method's
     * body.
     */
    public final AtomicBoolean isSwitchingCamera = new AtomicBoolean(false);
    /**
     * Read once, when the recording session is configured, to pick FLASH_MODE_TORCH or OFF.
     */
    public final AtomicBoolean flashEnabled = new AtomicBoolean(false);
    public OrientationChangeListener orientationChangeListener;
    /**
     * Installed only by openIfAvailable, and only when the texture is not yet available.
     */
    public final TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            // The first available texture opens the camera at the texture's size, which also
            // drives the preview size choice.
            VideoRecordCameraController.this.openCamera(width, height);
        }

        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            // A resize only recomputes the display matrix; the camera and session stay as they
            // are.
            VideoRecordCameraController.this.configureTransform(width, height);
        }

        public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surfaceTexture) {
            // Returning true lets the TextureView release the SurfaceTexture itself; the camera is
            // not closed here.
            return true;
        }

        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    };
    /**
     * Each of the three outcomes releases cameraOpenLock, which ends the wait that openCamera or
     * openCameraById started.
     */
    public final CameraDevice.StateCallback cameraStateCallback = new CameraDevice.StateCallback() {
        public void onDisconnected(@NonNull CameraDevice cameraDevice) {
            VideoRecordCameraController.this.cameraOpenLock.release();
            // A failed open calls back before onOpened set the field, so the given device is
            // closed too.
            cameraDevice.close();
            if (VideoRecordCameraController.this.cameraDevice != null) {
                VideoRecordCameraController.this.cameraDevice.close();
            }

            VideoRecordCameraController.this.cameraDevice = null;
        }

        public void onError(@NonNull CameraDevice cameraDevice, int error) {
            Map<String, String> params = new ArrayMap();
            params.put("action", "openCamera");
            params.put("msg", "onError " + error);
            // Every event in this class goes to TrackLogger under "native" / "video_record", with
            // an action and a message.
            TrackLogger.logMap("native", "video_record", params);
            VideoRecordCameraController.this.cameraOpenLock.release();
            // A failed open calls back before onOpened set the field, so the given device is
            // closed too.
            cameraDevice.close();
            if (VideoRecordCameraController.this.cameraDevice != null) {
                VideoRecordCameraController.this.cameraDevice.close();
            }

            VideoRecordCameraController.this.cameraDevice = null;
        }

        public void onOpened(@NonNull CameraDevice cameraDevice) {
            Map<String, String> params = new ArrayMap();
            params.put("action", "openCamera");
            params.put("msg", "onOpened");
            TrackLogger.logMap("native", "video_record", params);
            VideoRecordCameraController.this.cameraOpenLock.release();
            // The field is assigned before startPreview, because startPreview builds its request
            // from cameraDevice.
            VideoRecordCameraController.this.cameraDevice = cameraDevice;
            VideoRecordCameraController.this.startPreview();
        }
    };
    /**
     * Receives results of the repeating preview request and of the precapture capture. While
     * captureState is 0, results pass through without effect.
     */
    public final CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {
        // Drives the focus / precapture state machine of a still capture.
        public final void process(CaptureResult partialResult) {
            switch (VideoRecordCameraController.this.captureState) {
                case 1:
                    Integer afState = partialResult.get(CaptureResult.CONTROL_AF_STATE);
                    // With no AF state reported, the picture is taken at once and captureState is
                    // left unchanged.
                    if (afState == null) {
                        VideoRecordCameraController.this.takePicture();
                    } else if (CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED == afState || CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED == afState) {
                        Integer aeState = partialResult.get(CaptureResult.CONTROL_AE_STATE);
                        if (aeState == null || aeState == CaptureResult.CONTROL_AE_STATE_CONVERGED) {
                            VideoRecordCameraController.this.captureState = 4;
                            VideoRecordCameraController.this.takePicture();
                        } else {
                            VideoRecordCameraController.this.runPrecaptureSequence();
                        }
                    }
                    break;
                case 2:
                    Integer aeState = partialResult.get(CaptureResult.CONTROL_AE_STATE);
                    // PRECAPTURE or FLASH_REQUIRED, or a missing AE state, shows the precapture
                    // has begun.
                    if (aeState == null || aeState == CaptureResult.CONTROL_AE_STATE_PRECAPTURE || aeState == CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED) {
                        VideoRecordCameraController.this.captureState = 3;
                    }
                    break;
                case 3:
                    // Reuses the aeState variable declared in case 2 of the same switch block and
                    // reads it again from this result.
                    aeState = partialResult.get(CaptureResult.CONTROL_AE_STATE);
                    // The precapture counts as finished once the AE state has left PRECAPTURE;
                    // then the still is taken.
                    if (aeState == null || aeState != CaptureResult.CONTROL_AE_STATE_PRECAPTURE) {
                        VideoRecordCameraController.this.captureState = 4;
                        VideoRecordCameraController.this.takePicture();
                    }
            }

        }

        public void onCaptureProgressed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull CaptureResult partialResult) {
            // Partial and total results both go through process, so the state can advance before a
            // frame completes.
            this.process(partialResult);
        }

        public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
            this.process(result);
        }
    };

    public VideoRecordCameraController(Context context, VideoRecordTextureView textureView) {
        this.context = context;
        this.textureView = textureView;
        this.init();
    }

    public void init() {
        // The handler thread must exist first, because openCamera and the sessions post their
        // callbacks to backgroundHandler.
        this.startBackgroundThread();
        this.orientationListener = new OrientationEventListener(this.context) {
            // The listener reports degrees from 0 to 359, or ORIENTATION_UNKNOWN when the device
            // is flat.
            public void onOrientationChanged(int orientation) {
                VideoRecordCameraController.this.updateOrientation(orientation);
            }
        };
        this.orientationListener.enable();
        // The video folder is made here and checked again in createVideoFile, since the cache can
        // be cleared in between.
        this.createCacheDirectory();
    }

    public void openIfAvailable() {
        // An available texture is opened at its current view size at once. Otherwise the open
        // waits for onSurfaceTextureAvailable.
        if (this.textureView.isAvailable()) {
            this.openCamera(this.textureView.getWidth(), this.textureView.getHeight());
        } else {
            this.textureView.setSurfaceTextureListener(this.surfaceTextureListener);
        }

    }

    public final void createCacheDirectory() {
        this.videoDirectory = this.context.getExternalCacheDir().getPath() + "/videorecord";
        File file = new File(this.videoDirectory);
        if (!file.exists()) {
            // mkdir creates only the last folder, which sits directly under the app's external
            // cache folder.
            file.mkdir();
        }

    }

    /**
     * ORIENTATION_UNKNOWN is ignored and the listener is not
     * called. Ranges map as follows: [315,360) and [0,45) to 0, [45,135) to 2, [135,225) to 1, and
     * [225,315) to 3. The listener is called on every event, even when the index is unchanged.
     */
    public final void updateOrientation(int orientation) {
        // Examples: 44 gives 0, 45 gives 2, 180 gives 1, 300 gives 3, and 350 gives 0.
        if (orientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
            if (orientation < 0 || orientation >= 45) {
                if (orientation < 45 || orientation >= 135) {
                    if (orientation < 135 || orientation >= 225) {
                        if (orientation < 225 || orientation >= 315) {
                            if (orientation >= 315) {
                                this.orientationIndex = 0;
                            }
                        } else {
                            this.orientationIndex = 3;
                        }
                    } else {
                        this.orientationIndex = 1;
                    }
                } else {
                    this.orientationIndex = 2;
                }
            } else {
                this.orientationIndex = 0;
            }

            if (this.orientationChangeListener != null) {
                this.orientationChangeListener.onOrientationChanged(this.orientationIndex);
            }

        }
    }

    /**
     * Stops the recorder before closing the sessions and the device. Unlike release, this keeps
     * the orientation listener and the background thread, so onResume can open again.
     */
    public void releaseCamera() {
        this.stopMediaRecorder();
        this.closeCamera();
        this.closePreviewSession();
    }

    public void onResume() {
        this.openIfAvailable();
    }

    public final void openCamera(int width, int height) {
        // Picks cameraId, previewSize, imageReader and a new mediaRecorder before the device is
        // opened, because onOpened goes straight to startPreview.
        this.setUpCameraOutputs(width, height);
        CameraManager cameraManager = (CameraManager)this.context.getSystemService(Context.CAMERA_SERVICE);

        try {
            // The single permit taken here is given back by cameraStateCallback in onOpened,
            // onError or onDisconnected, or here when no open is started. If the permit is not
            // free within 2.5 seconds, the open is skipped without logging.
            if (!this.cameraOpenLock.tryAcquire(2500L, TimeUnit.MILLISECONDS)) {
                return;
            }

            // The permit is already held at this point, so a missing permission must return it
            // before leaving.
            if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                this.cameraOpenLock.release();
                return;
            }

            // The open is asynchronous. Its result reaches cameraStateCallback on
            // backgroundHandler, which releases the permit.
            cameraManager.openCamera(this.cameraId, this.cameraStateCallback, this.backgroundHandler);
        } catch (Exception e) {
            // An interrupted wait took no permit, and a CameraAccessException may come with
            // onError, which gives it back.
            if (!(e instanceof InterruptedException) && !(e instanceof CameraAccessException)) {
                this.cameraOpenLock.release();
            }
            ErrorLogger.logException(e);
            Map<String, String> params = new ArrayMap();
            params.put("action", "openCamera");
            params.put("msg", "exception " + e.getMessage());
            TrackLogger.logMap("native", "video_record", params);
        }

    }

    /**
     * Opens a given id without calling setUpCameraOutputs, so previewSize, imageReader and
     * mediaRecorder from the earlier setup are reused by startPreview.
     */
    public final void openCameraById(String cid) {
        try {
            this.cameraId = cid;
            CameraManager cameraManager = (CameraManager)this.context.getSystemService(Context.CAMERA_SERVICE);
            // Permission is checked before the permit is taken, so an early return here has
            // nothing to release.
            if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            // The permit is taken as in openCamera, since cameraStateCallback gives one back.
            if (!this.cameraOpenLock.tryAcquire(2500L, TimeUnit.MILLISECONDS)) {
                return;
            }

            cameraManager.openCamera(cid, this.cameraStateCallback, this.backgroundHandler);
        } catch (Exception e) {
            if (!(e instanceof InterruptedException) && !(e instanceof CameraAccessException)) {
                this.cameraOpenLock.release();
            }
            ErrorLogger.logException(e);
            Map<String, String> params = new ArrayMap();
            params.put("action", "openCamera");
            params.put("msg", "exception " + e.getMessage());
            params.put("cameraId", cid);
            TrackLogger.logMap("native", "video_record", params);
        }

    }

    public void release() {
        // Final teardown: unlike releaseCamera, it stops orientation events and ends the
        // background thread.
        this.orientationListener.disable();
        this.orientationListener = null;
        if (this.mediaRecorder != null) {
            try {
                // stop, reset, release is the order MediaRecorder needs to leave the recording
                // state and free its resources.
                this.mediaRecorder.stop();
                this.mediaRecorder.reset();
                this.mediaRecorder.release();
            } catch (Exception e) {
                ErrorLogger.logException(e);
                // stop() throws when nothing is recording; the recorder is released all the same.
                this.mediaRecorder.release();
            }

            this.mediaRecorder = null;
        }

        // The recording session is closed before the preview session and the device, and each
        // field is then set to null.
        this.closePreviewSession();
        this.previewSession = null;
        this.closeCamera();
        this.captureSession = null;
        this.cameraDevice = null;
        // quitSafely lets queued messages run and then ends the thread. Nothing in this class
        // creates a new handler afterwards.
        this.backgroundHandler.getLooper().quitSafely();
    }

    /**
     * The session is closed before the device it belongs to. The fields are not nulled here;
     * release and cameraStateCallback do that.
     */
    public final void closeCamera() {
        if (this.captureSession != null) {
            try {
                this.captureSession.close();
            } catch (Exception e) {
                ErrorLogger.logException(e);
                Map<String, String> params = new ArrayMap();
                params.put("action", "closeCamera");
                params.put("msg", "mCaptureSession close exception " + e.getMessage());
                TrackLogger.logMap("native", "video_record", params);
            }
        }

        if (this.cameraDevice != null) {
            try {
                this.cameraDevice.close();
            } catch (Exception e) {
                ErrorLogger.logException(e);
                Map<String, String> params = new ArrayMap();
                params.put("action", "closeCamera");
                params.put("msg", "mCameraDevice close exception " + e.getMessage());
                TrackLogger.logMap("native", "video_record", params);
            }
        }

    }

    /**
     * previewSession holds the recording session created by startRecording, not the plain preview,
     * which lives in captureSession.
     */
    public final void closePreviewSession() {
        if (this.previewSession != null) {
            try {
                this.previewSession.close();
            } catch (Exception e) {
                ErrorLogger.logException(e);
                Map<String, String> params = new ArrayMap();
                params.put("action", "closePreviewSession");
                params.put("msg", "exception " + e.getMessage());
                TrackLogger.logMap("native", "video_record", params);
            }
        }

    }

    public final void stopMediaRecorder() {
        if (this.mediaRecorder != null) {
            try {
                this.mediaRecorder.stop();
                // reset returns the recorder to its initial state, so the next startRecording can
                // configure it again with prepareMediaRecorder.
                this.mediaRecorder.reset();
            } catch (Exception e) {
                ErrorLogger.logException(e);
                Map<String, String> params = new ArrayMap();
                params.put("action", "stopRecording");
                params.put("msg", "exception " + e.getMessage());
                TrackLogger.logMap("native", "video_record", params);
                // A failed stop leaves no playable file, so stopRecording reports none.
                this.videoFilePath = null;
            }
        }

        // Cleared even when there is no recorder, so switchCamera and setFlashEnabled are not
        // blocked afterwards.
        this.isRecording.set(false);
    }

    public final void runPrecaptureSequence() {
        try {
            // From API 23 the trigger key is set directly. Below that, reflection finds set(Key,
            // Object) and the CONTROL_AE_PRECAPTURE_TRIGGER field. Any reflective failure is
            // ignored, and the capture is still sent.
            if (Build.VERSION.SDK_INT >= 23) {
                this.previewRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);
            } else {
                try {
                    Method methodSet = this.previewRequestBuilder.getClass().getMethod("set", Class.forName("android.hardware.camera2.CaptureRequest$Key"), Object.class);
                    Class CameraMetaDataClass = Class.forName("android.hardware.camera2.CaptureRequest");
                    Field fCONTROL_AE_PRECAPTURE_TRIGGER = CameraMetaDataClass.getDeclaredField("CONTROL_AE_PRECAPTURE_TRIGGER");
                    Object oCONTROL_AE_PRECAPTURE_TRIGGER = fCONTROL_AE_PRECAPTURE_TRIGGER.get(null);
                    methodSet.invoke(this.previewRequestBuilder, oCONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);
                } catch (Exception ignored) {
                }
            }

            // The state is set before the capture is queued, so the callback for this request
            // already sees state 2.
            this.captureState = 2;
            this.captureSession.capture(this.previewRequestBuilder.build(), this.captureCallback, this.backgroundHandler);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }

    }

    public final void setAutoExposureMode(CaptureRequest.Builder captureRequestBuilder) {
        // Auto-flash AE. unlockFocus applies it to previewRequestBuilder, so later builds from
        // that builder carry it too.
        captureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
    }

    public final void setUpCameraOutputs(int width, int height) {
        CameraManager cameraManager = (CameraManager)this.context.getSystemService(Context.CAMERA_SERVICE);

        try {
            String[] cameraIdList;
            // Scans cameras in the order CameraManager lists them. The first match configures
            // everything and returns.
            int count = (cameraIdList = cameraManager.getCameraIdList()).length;

            for(int index = 0; index < count; ++index) {
                String cid = cameraIdList[index];
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cid);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                // Recomputed for each camera from cameraFacing. It also selects the minimum size
                // in chooseOptimalSize.
                boolean isFrontFacing = TextUtils.equals(this.cameraFacing, "front");
                // When "front" is requested, the first
                // camera that is not back-facing is taken; otherwise the first that is not
                // front-facing. A camera reporting no facing is always taken, and the first match
                // ends the scan.
                if (facing == null || isFrontFacing && facing != CameraCharacteristics.LENS_FACING_BACK || !isFrontFacing && facing != CameraCharacteristics.LENS_FACING_FRONT) {
                    StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                    if (map == null) {
                        Map<String, String> params = new ArrayMap();
                        params.put("action", "setUpCameraOutputs");
                        params.put("msg", "StreamConfigurationMap is null");
                        TrackLogger.logMap("native", "video_record", params);
                        return;
                    }

                    // Sorted by ascending area with SizeComparator, so chooseOptimalSize, which
                    // walks from the end, checks the largest sizes first.
                    Size[] sizes = map.getOutputSizes(SurfaceTexture.class);
                    this.sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                    Arrays.sort(sizes, new VideoRecordCameraController.SizeComparator());
                    // A sensor mounted at 90 or 270 degrees gives buffers rotated against the
                    // natural portrait view, so the view's aspect ratio is set with the sides
                    // swapped.
                    boolean swappedDimensions = 90 == this.sensorOrientation;
                    swappedDimensions = swappedDimensions || 270 == this.sensorOrientation;
                    Size choosePreviewSize = this.chooseOptimalSize(isFrontFacing, width, height, sizes, swappedDimensions);
                    if (swappedDimensions) {
                        this.textureView.setAspectRatio(choosePreviewSize.getHeight(), choosePreviewSize.getWidth());
                    } else {
                        this.textureView.setAspectRatio(choosePreviewSize.getWidth(), choosePreviewSize.getHeight());
                    }

                    // Stored as a new Size with the chosen width and height unswapped;
                    // configureTransform and startPreview deal with the rotation.
                    this.previewSize = new Size(choosePreviewSize.getWidth(), choosePreviewSize.getHeight());
                    // A reopen makes new outputs, so those of the earlier open are released first.
                    if (this.imageReader != null) {
                        this.imageReader.close();
                    }
                    if (this.mediaRecorder != null) {
                        this.mediaRecorder.release();
                    }
                    // Up to 3 JPEG images can be held at once. The
                    // reader's surface is part of the preview session, so stills need no
                    // reconfiguring.
                    this.imageReader = ImageReader.newInstance(choosePreviewSize.getWidth(), choosePreviewSize.getHeight(), ImageFormat.JPEG, 3);
                    this.mediaRecorder = new MediaRecorder();
                    // cameraId changes only when a camera matches; if none matches, the previous
                    // id and outputs stay in place.
                    this.cameraId = cid;
                    Map<String, String> params = new ArrayMap();
                    params.put("action", "setUpCameraOutputs");
                    params.put("msg", "mPreviewSize " + this.previewSize);
                    params.put("mCameraId", this.cameraId);
                    TrackLogger.logMap("native", "video_record", params);
                    return;
                }

                // Logged for each camera that is skipped, with the same message whatever its
                // actual facing.
                Map<String, String> params = new ArrayMap();
                params.put("action", "setUpCameraOutputs");
                params.put("msg", "facing front");
                TrackLogger.logMap("native", "video_record", params);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
            Map<String, String> params = new ArrayMap();
            params.put("action", "setUpCameraOutputs");
            params.put("msg", "exception " + e.getMessage());
            TrackLogger.logMap("native", "video_record", params);
        }

    }

    // Picks the size whose aspect ratio is closest to the view's, within the allowed side lengths;
    // falls back to the view size itself.
    public final Size chooseOptimalSize(boolean isFrontFacing, int width, int height, Size[] choices, boolean shouldSwapDimensions) {
        // Example: a 1080x1920 view gives 0.5625. An option whose compared ratio is 0.75 passes
        // because it is wider, with gap -0.1875. One with ratio 0.5 passes because 0.0625 is
        // within 0.08. An exact 0.5625 gives gap 0 and wins.
        float viewRatio = (float)width / (float)height;
        // A front camera accepts sides from 720 up; any other camera needs at least 1080 on both
        // sides.
        int minSize = isFrontFacing ? 720 : 1080;
        float minRatioGap = 0.0F;
        Size optimalSize = null;

        // Walks from the largest area down. Because the gap must be strictly smaller to replace
        // the current choice, a tie keeps the larger size.
        for (int i = choices.length - 1; i >= 0; i--) {
            Size option = choices[i];
            int w = option.getWidth();
            int h = option.getHeight();
            // Both sides must reach minSize (720 for front, 1080 otherwise), and the side compared
            // against the view width must stay under 1440. Example: with swapped dimensions and a
            // 1080x1920 view, viewRatio is 0.5625. Option 1920x1080 passes because h is 1080, and its
            // ratio 1080/1920 = 0.5625 gives gap 0.
            if (w >= minSize && h >= minSize) {
                float optionRatio;
                if (shouldSwapDimensions) {
                    if (h >= 1440) {
                        continue;
                    }

                    optionRatio = (float)h / (float)w;
                } else {
                    if (w >= 1440) {
                        continue;
                    }

                    optionRatio = (float)w / (float)h;
                }

                // An option wider than the view is always a candidate. A narrower one counts only
                // when its ratio is within 0.08 of the view's.
                if (viewRatio <= optionRatio || Math.abs(viewRatio - optionRatio) <= 0.08) {
                    float ratioGap = viewRatio - optionRatio;
                    if (optimalSize == null || Math.abs(ratioGap) < Math.abs(minRatioGap)) {
                        optimalSize = option;
                        minRatioGap = ratioGap;
                    }
                }
            }
        }

        if (optimalSize != null) {
            return optimalSize;
        } else {
            // With no candidate, the view's own width and height are returned without being
            // swapped.
            return new Size(width, height);
        }
    }

    public final void prepareMediaRecorder() throws IOException {
        // MediaRecorder requires this order: sources, then output format, then file and encoder
        // settings, then prepare. Calls out of order throw IllegalStateException.
        this.mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        this.mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        this.mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        // Each recording gets a new file path, which stopRecording later passes to the listener.
        this.videoFilePath = this.createVideoFile();
        this.mediaRecorder.setOutputFile(this.videoFilePath);
        // 2,000,000 bits per second at 25 fps, at the chosen preview size.
        this.mediaRecorder.setVideoEncodingBitRate(2000000);
        this.mediaRecorder.setVideoFrameRate(25);
        this.mediaRecorder.setVideoSize(this.previewSize.getWidth(), this.previewSize.getHeight());
        this.mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        this.mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // The hint is fixed when the recorder is prepared, so turning the device during a
        // recording does not change the stored rotation.
        this.mediaRecorder.setOrientationHint(this.getVideoOrientation());
        this.mediaRecorder.prepare();
    }

    /**
     * Works only after setUpCameraOutputs has set previewSize, and does nothing before that.
     */
    public final void configureTransform(int viewWidth, int viewHeight) {
        if (this.textureView != null) {
            if (this.previewSize != null) {
                int rotation = this.getDisplay().getRotation();
                Matrix matrix = new Matrix();
                RectF viewRect = new RectF(0.0F, 0.0F, (float)viewWidth, (float)viewHeight);
                // The buffer rectangle swaps the preview width and height, so it has the sensor's
                // rotated shape.
                RectF bufferRect = new RectF(0.0F, 0.0F, (float)this.previewSize.getHeight(), (float)this.previewSize.getWidth());
                float centerX = viewRect.centerX();
                float centerY = viewRect.centerY();
                // At ROTATION_0 the matrix stays identity; at ROTATION_180 the image is only
                // turned about the view centre.
                if (Surface.ROTATION_90 != rotation && Surface.ROTATION_270 != rotation) {
                    if (Surface.ROTATION_180 == rotation) {
                        matrix.postRotate(180.0F, centerX, centerY);
                    }
                } else {
                    bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
                    matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
                    // Scales up to fill the view. Example: a 1920x1080 view with a 1920x1080
                    // preview gives max(1080/1080, 1920/1920) = 1.
                    float scale = Math.max((float)viewHeight / (float)this.previewSize.getHeight(), (float)viewWidth / (float)this.previewSize.getWidth());
                    matrix.postScale(scale, scale, centerX, centerY);
                    // 90 × (rotation − 2) gives −90 degrees for ROTATION_90 (1) and 90 degrees for
                    // ROTATION_270 (3).
                    matrix.postRotate((float)(90 * (rotation - 2)), centerX, centerY);
                }

                this.textureView.setTransform(matrix);
            }
        }
    }

    public void setRecordListener(RecordListener listener) {
        this.recordListener = listener;
    }

    public void setOrientationChangeListener(OrientationChangeListener listener) {
        this.orientationChangeListener = listener;
    }

    public final void startBackgroundThread() {
        // The one thread named CameraBackground. The device callbacks, the repeating request
        // results and the recording session all run on its looper.
        HandlerThread backgroundThread = new HandlerThread("CameraBackground");
        backgroundThread.start();
        this.backgroundHandler = new Handler(backgroundThread.getLooper());
    }

    public void startPreview() {
        try {
            SurfaceTexture texture = this.textureView.getSurfaceTexture();
            // The texture buffer is sized to previewSize before a new Surface is wrapped around it
            // for this session.
            texture.setDefaultBufferSize(this.previewSize.getWidth(), this.previewSize.getHeight());
            Surface surface = new Surface(texture);
            // previewSize, imageReader and cameraDevice must all be set.
            this.previewRequestBuilder = this.cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            this.previewRequestBuilder.addTarget(surface);
            this.previewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
            this.previewRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
            this.previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            // The ImageReader surface is part of the session, so takePicture can target it without
            // a new session. A null handler sends session callbacks to the looper of the thread
            // that calls this method.
            this.cameraDevice.createCaptureSession(java.util.Arrays.asList(surface, this.imageReader.getSurface()), new CameraCaptureSession.StateCallback() {
                public void onConfigured(@NonNull CameraCaptureSession session) {
                    Map<String, String> params = new ArrayMap();
                    params.put("action", "startPreview");
                    params.put("msg", "onConfigured");
                    TrackLogger.logMap("native", "video_record", params);
                    // If the device was closed while the session was being set up, the session is
                    // not stored and no request starts.
                    if (VideoRecordCameraController.this.cameraDevice == null) {
                        return;
                    }

                    VideoRecordCameraController.this.captureSession = session;
                    // previewRequest is kept so that unlockFocus can restart exactly this request
                    // after a still capture.
                    VideoRecordCameraController.this.previewRequest = VideoRecordCameraController.this.previewRequestBuilder.build();

                    try {
                        VideoRecordCameraController.this.captureSession.setRepeatingRequest(VideoRecordCameraController.this.previewRequest, VideoRecordCameraController.this.captureCallback, VideoRecordCameraController.this.backgroundHandler);
                    } catch (Exception e) {
                        ErrorLogger.logException(e);
                    }

                }

                public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                    Map<String, String> params = new ArrayMap();
                    params.put("action", "startPreview");
                    params.put("msg", "onConfigureFailed");
                    TrackLogger.logMap("native", "video_record", params);
                }
            }, null);
        } catch (Exception e) {
            ErrorLogger.logException(e);
            Map<String, String> params = new ArrayMap();
            params.put("action", "startPreview");
            params.put("msg", "exception " + e.getMessage());
            TrackLogger.logMap("native", "video_record", params);
        }

    }

    /**
     * Needs an open device, a chosen previewSize and an available texture; each missing condition
     * is logged and nothing else happens.
     */
    public void startRecording() {
        if (this.isRecording.get()) {
            Map<String, String> params = new ArrayMap();
            params.put("action", "startRecording");
            params.put("msg", "isRecording");
            TrackLogger.logMap("native", "video_record", params);
        } else if (this.cameraDevice != null && this.previewSize != null && this.textureView.isAvailable()) {
            try {
                // Only an earlier recording session is closed here. The preview session in
                // captureSession is replaced when the new session is created on the same device.
                this.closePreviewSession();
                // prepare must come before getSurface, which MediaRecorder only provides after
                // prepare.
                this.prepareMediaRecorder();
                SurfaceTexture surfaceTexture = this.textureView.getSurfaceTexture();
                surfaceTexture.setDefaultBufferSize(this.previewSize.getWidth(), this.previewSize.getHeight());
                // Both the preview and the recorder surfaces are targets, so the preview keeps
                // showing while recording.
                this.recordRequestBuilder = this.cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
                List<Surface> surfaces = new ArrayList();
                Surface previewSurface = new Surface(surfaceTexture);
                surfaces.add(previewSurface);
                this.recordRequestBuilder.addTarget(previewSurface);
                Surface recorderSurface = this.mediaRecorder.getSurface();
                surfaces.add(recorderSurface);
                this.recordRequestBuilder.addTarget(recorderSurface);
                this.cameraDevice.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
                    public void onConfigured(@NonNull CameraCaptureSession session) {
                        Map<String, String> params = new ArrayMap();
                        params.put("action", "startRecording");
                        params.put("msg", "onConfigured");
                        TrackLogger.logMap("native", "video_record", params);
                        VideoRecordCameraController.this.previewSession = session;
                        this.updatePreview();
                        // mediaRecorder.start runs on the UI thread after the repeating request is
                        // set. isRecording follows from the first frame, not from this call.
                        UiExecutor.post(new Runnable() {
                            public void run() {
                                VideoRecordCameraController.this.mediaRecorder.start();
                            }
                        });
                    }

                    public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                        Map<String, String> params = new ArrayMap();
                        params.put("action", "startRecording");
                        params.put("msg", "onConfigureFailed");
                        TrackLogger.logMap("native", "video_record", params);
                    }

                    public final void updatePreview() {
                        if (VideoRecordCameraController.this.cameraDevice == null) {
                            return;
                        }

                        try {
                            VideoRecordCameraController.this.recordRequestBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
                            VideoRecordCameraController.this.recordRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                            // The flash state is read once, when the session is configured.
                            // setFlashEnabled ignores changes while recording, so TORCH or OFF
                            // stays fixed for the whole recording.
                            if (VideoRecordCameraController.this.flashEnabled.get()) {
                                VideoRecordCameraController.this.recordRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
                            } else {
                                VideoRecordCameraController.this.recordRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                            }

                            VideoRecordCameraController.this.previewSession.setRepeatingRequest(VideoRecordCameraController.this.recordRequestBuilder.build(), new CameraCaptureSession.CaptureCallback() {
                                public void onCaptureStarted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, long timestamp, long frameNumber) {
                                    super.onCaptureStarted(session, request, timestamp, frameNumber);
                                    // getAndSet(true) makes onStart fire only once per recording,
                                    // on the first frame started.
                                    if (!VideoRecordCameraController.this.isRecording.getAndSet(true) && VideoRecordCameraController.this.recordListener != null) {
                                        VideoRecordCameraController.this.recordListener.onStart();
                                    }

                                }
                            }, VideoRecordCameraController.this.backgroundHandler);
                        } catch (Exception e) {
                            ErrorLogger.logException(e);
                            Map<String, String> params = new ArrayMap();
                            params.put("action", "updatePreview");
                            params.put("msg", "exception " + e.getMessage());
                            TrackLogger.logMap("native", "video_record", params);
                        }

                    }
                }, this.backgroundHandler);
            } catch (Exception e) {
                ErrorLogger.logException(e);
                Map<String, String> params = new ArrayMap();
                params.put("action", "startRecording");
                params.put("msg", "exception " + e.getMessage());
                TrackLogger.logMap("native", "video_record", params);
            }

        } else {
            Map<String, String> params = new ArrayMap();
            params.put("action", "startRecording");
            params.put("msg", this.cameraDevice == null ? "mCameraDevice is null" : (this.previewSize == null ? "mPreviewSize is null" : "mTextureView is not available"));
            TrackLogger.logMap("native", "video_record", params);
        }
    }

    public void stopRecording() {
        // The session is closed before the recorder stops, so the camera stops feeding the
        // recorder surface first.
        this.closePreviewSession();
        this.stopMediaRecorder();
        if (this.recordListener != null && !TextUtils.isEmpty(this.videoFilePath)) {
            Map<String, String> params = new ArrayMap();
            params.put("action", "stopRecording");
            params.put("msg", "mVideoFilePath " + this.videoFilePath);
            TrackLogger.logMap("native", "video_record", params);
            this.recordListener.onRecordFinished(this.videoFilePath);
        }

        // The preview is restarted with the same device and sizes, whether or not a file was
        // reported.
        this.startPreview();
    }

    public void switchCamera(String newCameraFacing) {
        // The requested facing is stored even when the switch is refused, and the next
        // setUpCameraOutputs uses it.
        this.cameraFacing = newCameraFacing;
        if (this.textureView.isAvailable()) {
            if (this.cameraDevice == null) {
                Map<String, String> params = new ArrayMap();
                params.put("action", "switchCamera");
                params.put("msg", "mCameraDevice is null");
                TrackLogger.logMap("native", "video_record", params);
            } else if (this.isRecording.get()) {
                Map<String, String> params = new ArrayMap();
                params.put("action", "switchCamera");
                params.put("msg", "mIsRecording");
                TrackLogger.logMap("native", "video_record", params);
            } else if (this.isSwitchingCamera.getAndSet(true)) {
                Map<String, String> params = new ArrayMap();
                params.put("action", "switchCamera");
                params.put("msg", "mIsSwitchingCamera");
                TrackLogger.logMap("native", "video_record", params);
            } else {
                this.closeCamera();
                // Example: cameraId "1" opens "0"; "0" or any other id opens "1". The open is
                // asynchronous, so the flag is cleared as soon as the request is made.
                this.openCameraById(TextUtils.equals(this.cameraId, String.valueOf(1)) ? String.valueOf(0) : String.valueOf(1));
                this.isSwitchingCamera.set(false);
            }
        }
    }

    public void setFlashEnabled(boolean enable) {
        // Flash changes during a recording are dropped, not queued.
        if (this.isRecording.get()) {
            return;
        }

        this.flashEnabled.set(enable);
    }

    public final String createVideoFile() {
        File file = new File(this.videoDirectory);
        if (!file.exists()) {
            file.mkdir();
        }

        String timestamp = this.formatTimestamp();
        // Names the file yyyyMMdd_HHmmss.mp4, so two recordings started in the same second get the
        // same path.
        return new File(this.videoDirectory, timestamp + ".mp4").getAbsolutePath();
    }

    public final int parseCameraId(String cid) {
        try {
            // Ids that are not numbers map to 1 for the legacy Camera.getCameraInfo call.
            return Integer.parseInt(cid);
        } catch (Exception e) {
            return 1;
        }
    }

    public final String formatTimestamp() {
        // Uses the default locale and time zone at the moment the file is created.
        return new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    }

    public final int getJpegOrientation(int deviceOrientation) {
        // Example: ROTATION_0 maps to 90, so with sensor 90 the result is (90 + 90 + 270) % 360 =
        // 90. ROTATION_90 maps to 0, giving 360 % 360 = 0. A rotation with no entry counts as 0.
        return (ORIENTATIONS.get(deviceOrientation) + this.sensorOrientation + 270) % 360;
    }

    public final int getVideoOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // The legacy Camera API is queried only for the facing of the current id.
        Camera.getCameraInfo(this.parseCameraId(this.cameraId), info);
        int orientationBase;
        int orientation;
        // This uses the legacy Camera API with the numeric camera id; CAMERA_FACING_FRONT gets 270
        // in the branches that check it.
        if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientationBase = this.orientationIndex;
            // In portrait, indices 2 and 3 give no rotation. Otherwise the front camera gets 270
            // and others get the JPEG rotation. Example: back camera, index 0, ROTATION_0, sensor
            // 90 gives 90.
            if (orientationBase == 3 || orientationBase == 2) {
                return 0;
            }

            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return 270;
            }

            orientation = this.getJpegOrientation(this.getDisplay().getRotation());
        } else {
            orientationBase = this.orientationIndex;
            // In landscape, indices 0 and 1 give 270 for the front camera and 90 for others;
            // indices 2 and 3 use the JPEG rotation.
            if (orientationBase != 0 && orientationBase != 1) {
                orientation = this.getJpegOrientation(this.getDisplay().getRotation());
            } else {
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    return 270;
                }

                orientation = 90;
            }
        }

        return orientation;
    }

    public final Display getDisplay() {
        // The default display's rotation feeds configureTransform, getJpegOrientation and
        // getVideoOrientation.
        return ((WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    /**
     * AF_TRIGGER CANCEL is sent once. The state drops back to 0 before the stored
     * previewRequest resumes; that request was built before the trigger was set.
     */
    public final void unlockFocus() {
        try {
            // The builder is changed in place, so later requests built from previewRequestBuilder,
            // such as runPrecaptureSequence, also carry AF cancel and auto-flash.
            this.previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);
            this.setAutoExposureMode(this.previewRequestBuilder);
            this.captureSession.capture(this.previewRequestBuilder.build(), this.captureCallback, this.backgroundHandler);
            this.captureState = 0;
            this.captureSession.setRepeatingRequest(this.previewRequest, this.captureCallback, this.backgroundHandler);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }

    }

    public final void takePicture() {
        // Needs captureSession and imageReader from a configured preview; a missing device returns
        // silently.
        try {
            if (this.cameraDevice == null) {
                return;
            }

            CaptureRequest.Builder builder = this.cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            builder.addTarget(this.imageReader.getSurface());
            builder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
            builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
            // Stills are taken with the torch on, whatever flashEnabled says.
            builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
            builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            int rotation = this.getDisplay().getRotation();
            // The JPEG rotation is computed from the display rotation at the moment of capture.
            builder.set(CaptureRequest.JPEG_ORIENTATION, this.getJpegOrientation(rotation));
            CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {
                public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
                    // Each completed still calls unlockFocus, which resets captureState and
                    // restarts the repeating preview.
                    VideoRecordCameraController.this.unlockFocus();
                }
            };
            // Repeating frames are stopped so the still capture is not queued behind preview
            // frames. A null handler runs its callback on the calling thread's looper.
            this.captureSession.stopRepeating();
            this.captureSession.capture(builder.build(), captureCallback, null);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }

    }

    static {
        // Values are the rotation terms that getJpegOrientation adds.
        ORIENTATIONS.append(Surface.ROTATION_0, 90);
        // With sensor 90, these give JPEG rotations of 90, 0, 270 and 180 for ROTATION_0 to
        // ROTATION_270.
        ORIENTATIONS.append(Surface.ROTATION_90, 0);
        ORIENTATIONS.append(Surface.ROTATION_180, 270);
        ORIENTATIONS.append(Surface.ROTATION_270, 180);
    }

    /**
     * Source-only marker on orientationIndex; it restricts no values at compile or run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PhoneOrientation {
    }

    /**
     * Called on every known orientation event with the index 0 to 3, even when the index is
     * unchanged.
     */
    public interface OrientationChangeListener {
        void onOrientationChanged(int orientation);
    }

    /**
     * Orders sizes by pixel area in ascending order; setUpCameraOutputs sorts with it before
     * chooseOptimalSize.
     */
    public static class SizeComparator implements Comparator<Size> {
        public SizeComparator() {
        }

        public int compare(Size s1, Size s2) {
            // Areas are multiplied as long so large sizes cannot overflow int. Example: 1920x1080
            // is 2,073,600. signum reduces the difference to -1, 0 or 1.
            return Long.signum((long)s1.getWidth() * (long)s1.getHeight() - (long)s2.getWidth() * (long)s2.getHeight());
        }
    }
}
