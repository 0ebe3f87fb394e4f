/*
 * Robolectric tests for VideoRecordCameraController, which previews a camera2 camera on a
 * TextureView and records through MediaRecorder. The three nested shadows make Robolectric
 * stricter: session callbacks go to the caller's looper, a repeating request is kept and gets a
 * posted first frame, and MediaRecorder.stop throws unless it is recording. open registers back
 * camera "0" and front camera "1", attaches the view with a texture and resumes the controller.
 * idle drains the controller's background looper and then the main looper, and tests call it after
 * each step that posts work.
 */
package com.valdevia.ajx3.views.videorecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.impl.CameraCaptureSessionImpl;
import android.hardware.camera2.impl.CameraDeviceImpl;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.Surface;
import android.view.ViewGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraDeviceImpl;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurface;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import unnamed.RecordListener;

/**
 * The three shadows below replace Robolectric's own for CameraDeviceImpl, CameraCaptureSessionImpl
 * and MediaRecorder in every test of this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {VideoRecordCameraControllerTest.Device.class, VideoRecordCameraControllerTest.Session.class,
        VideoRecordCameraControllerTest.Recorder.class})
public class VideoRecordCameraControllerTest {
    /** The camera device as Robolectric has it, but a session's callbacks without a handler go to the caller's looper, as on Android. */
    @Implements(value = CameraDeviceImpl.class, isInAndroidSdk = false)
    public static class Device extends ShadowCameraDeviceImpl {
        @Implementation
        @Override
        protected void createCaptureSession(List<Surface> outputs, CameraCaptureSession.StateCallback callback, Handler handler)
                throws CameraAccessException {
            // With a handler on the current looper, the session's state callbacks are posted
            // there, so they run only when a test idles that looper.
            super.createCaptureSession(outputs, callback, handler != null ? handler : new Handler(Looper.myLooper()));
        }
    }

    /** A session that runs its repeating request: it keeps it and starts its first frame. */
    @Implements(value = CameraCaptureSessionImpl.class, isInAndroidSdk = false)
    public static class Session extends ShadowCameraCaptureSessionImpl {
        @RealObject CameraCaptureSessionImpl session;
        /**
         * The last repeating request set, which running() reads to see what the session is
         * streaming; null until one is set.
         */
        CaptureRequest repeating;

        @Implementation
        @Override
        protected int setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) {
            repeating = request;
            // The first frame is posted rather than called, so onCaptureStarted arrives only when
            // the test idles the handler's looper, or the caller's looper if no handler is given.
            new Handler(handler != null ? handler.getLooper() : Looper.myLooper())
                    .post(() -> callback.onCaptureStarted(session, request, 0L, 1L));
            return 1;
        }
    }

    /** The recorder as Robolectric has it, but stop() throws unless it is recording, as on Android. */
    @Implements(MediaRecorder.class)
    public static class Recorder extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void stop() {
            // A recorder that never reached the recording state, for example one stopped before
            // its start ran, throws IllegalStateException to the caller here.
            if (getState() != STATE_RECORDING) {
                throw new IllegalStateException("stop() called while not recording");
            }
            super.stop();
        }
    }

    // Counts onStart calls and keeps each finished path in order, so tests can check for one start
    // and one file, or none.
    static class Listener implements RecordListener {
        int started;
        final List<String> finished = new ArrayList<>();

        public void onStart() {
            started++;
        }

        public void onRecordFinished(String path) {
            finished.add(path);
        }
    }

    // JUnit makes a new test object for each test, so every test gets its own started activity and
    // a fresh, unattached view.
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    VideoRecordTextureView view = new VideoRecordTextureView(activity);

    // Registers one lens with camera2's CameraManager and in the legacy Camera info list. Each
    // lens has sensor orientation 90 and output sizes 1280x720 and 1920x1080, so code that reads
    // either API sees the same device.
    private void addCamera(String id, int facing) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = shadowOf(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, facing);
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(new Size(1280, 720)).addOutputSize(new Size(1920, 1080)).build());
        shadowOf((CameraManager) activity.getSystemService(Context.CAMERA_SERVICE)).addCamera(id, characteristics);
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Front stays front, and any other camera2 facing counts as back in the legacy info.
        info.facing = facing == CameraCharacteristics.LENS_FACING_FRONT ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        // The legacy index is parsed from the camera2 id, so the ids passed here must be numeric
        // strings such as "0" and "1".
        ShadowCamera.addCameraInfo(Integer.parseInt(id), info);
    }

    /** A back and a front camera, the view in the activity with its texture, and the controller on it, resumed. */
    private VideoRecordCameraController open(boolean permitted) {
        // Without the grant the controller is still built and resumed, which the no-permission
        // tests rely on.
        if (permitted) {
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        addCamera("0", CameraCharacteristics.LENS_FACING_BACK);
        addCamera("1", CameraCharacteristics.LENS_FACING_FRONT);
        activity.setContentView(view, new ViewGroup.LayoutParams(1080, 1920));
        shadowOf(Looper.getMainLooper()).idle();
        // the texture that the view's hardware layer would make
        view.setSurfaceTexture(new SurfaceTexture(0));
        VideoRecordCameraController controller = new VideoRecordCameraController(activity, view);
        // onResume is the step that opens the camera. idle then runs the work it posted, so the
        // returned controller is already previewing, or, without permission, has opened nothing.
        controller.onResume();
        idle(controller);
        return controller;
    }

    // The background looper is drained first, so callbacks it posts to the main looper run in the
    // same call. Work that the main looper then posts back to the background waits for the next
    // idle.
    private static void idle(VideoRecordCameraController controller) {
        shadowOf(controller.backgroundHandler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Reads the request kept by the Session shadow, so a test can compare it with the controller's
    // preview or recording request.
    private static CaptureRequest running(CameraCaptureSession session) {
        return ((Session) Shadow.extract(session)).repeating;
    }

    @Test
    public void previewOpensTheBackCameraOnTheTextureView() {
        VideoRecordCameraController controller = open(true);
        assertEquals("0", controller.cameraDevice.getId());
        // Of the two sizes addCamera registers, 1920x1080 is chosen for the 1080 by 1920 view.
        assertEquals(new Size(1920, 1080), controller.previewSize);
        assertSame(controller.previewRequest, running(controller.captureSession));
        Surface target = controller.previewRequest.getTargets().iterator().next();
        // The preview request's first target must wrap the view's own SurfaceTexture, which
        // ShadowSurface exposes.
        assertSame(view.getSurfaceTexture(), ((ShadowSurface) Shadow.extract(target)).getSurfaceTexture());
    }

    @Test
    public void recordsIntoTheCacheFolderNamedByDateAndTime() {
        VideoRecordCameraController controller = open(true);
        Listener listener = new Listener();
        controller.setRecordListener(listener);
        // startRecording posts its work, so nothing has started until idle runs it; after that the
        // listener has one start and the recorder is in its recording state.
        controller.startRecording();
        idle(controller);
        assertEquals(1, listener.started);
        assertTrue(controller.isRecording.get());
        ShadowMediaRecorder recorder = shadowOf(controller.mediaRecorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        // While recording, the session repeats a request that also targets the recorder's surface,
        // so camera frames reach the recorder.
        assertTrue(running(controller.previewSession).containsTarget(controller.mediaRecorder.getSurface()));

        controller.stopRecording();
        idle(controller);
        assertFalse(controller.isRecording.get());
        assertEquals(1, listener.finished.size());
        File file = new File(listener.finished.get(0));
        assertEquals(new File(activity.getExternalCacheDir(), "videorecord"), file.getParentFile());
        // The file sits in the videorecord folder of the external cache dir, is named with eight
        // digits, an underscore, six digits and .mp4, and is the same path the recorder wrote to.
        assertTrue(file.getName(), file.getName().matches("\\d{8}_\\d{6}\\.mp4"));
        assertEquals(file.getPath(), recorder.getOutputPath());
        // the preview runs again
        assertSame(controller.previewRequest, running(controller.captureSession));
    }

    @Test
    public void recordingStoppedBeforeItStartsReportsNoFile() {
        VideoRecordCameraController controller = open(true);
        Listener listener = new Listener();
        controller.setRecordListener(listener);
        controller.startRecording();
        // Stop comes before idle lets the posted start run; the result must be no finished path at
        // all.
        controller.stopRecording();
        idle(controller);
        assertTrue(listener.finished.isEmpty());
    }

    @Test
    public void flashLightsTheTorchForTheWholeRecording() {
        VideoRecordCameraController controller = open(true);
        controller.setFlashEnabled(true);
        controller.startRecording();
        idle(controller);
        // Turned off only after recording began, yet the recording request still holds
        // FLASH_MODE_TORCH and flashEnabled stays true, so setFlashEnabled has no effect during a
        // recording.
        controller.setFlashEnabled(false);
        assertEquals(CaptureRequest.FLASH_MODE_TORCH, (int) running(controller.previewSession).get(CaptureRequest.FLASH_MODE));
        assertTrue(controller.flashEnabled.get());
    }

    @Test
    public void switchCameraOpensTheOtherCamera() {
        VideoRecordCameraController controller = open(true);
        // switchCamera takes "front" or "back": after idle the front lens, id "1", is open and
        // previewing, and switching back reopens id "0".
        controller.switchCamera("front");
        idle(controller);
        assertEquals("1", controller.cameraDevice.getId());
        assertSame(controller.previewRequest, running(controller.captureSession));
        controller.switchCamera("back");
        idle(controller);
        assertEquals("0", controller.cameraDevice.getId());
    }

    @Test
    public void orientationListenerHearsTheDeviceTurnAsAnIndex() {
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        VideoRecordCameraController controller = open(true);
        List<Integer> heard = new ArrayList<>();
        controller.setOrientationChangeListener(heard::add);
        // gravity along the device's axes: upright, turned left, upside down, turned right, flat
        float[][] gravity = {{0, 9.8f, 0}, {9.8f, 0, 0}, {0, -9.8f, 0}, {-9.8f, 0, 0}, {0, 0, 9.8f}};
        for (float[] g : gravity) {
            shadowOf(sensors).sendSensorEventToListeners(new SensorEvent(accelerometer, SensorManager.SENSOR_STATUS_ACCURACY_HIGH, 0L, g));
        }
        // Five readings give four indexes, upright 0, turned left 3, upside down 1 and turned
        // right 2, and the flat reading adds none.
        assertEquals(List.of(0, 3, 1, 2), heard);
    }

    @Test
    public void withoutPermissionNothingOpensAndNothingThrows() {
        // Every call is made on a controller that opened nothing: none may throw, no camera or
        // session appears, and the listener hears nothing.
        VideoRecordCameraController controller = open(false);
        Listener listener = new Listener();
        controller.setRecordListener(listener);
        controller.startRecording();
        controller.switchCamera("front");
        controller.setFlashEnabled(true);
        controller.stopRecording();
        idle(controller);
        assertNull(controller.cameraDevice);
        assertNull(controller.captureSession);
        assertEquals(0, listener.started);
        assertTrue(listener.finished.isEmpty());
    }

    @Test
    public void cameraOpensOnTheResumeAfterThePermissionIsGranted() {
        VideoRecordCameraController controller = open(false);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The later grant takes effect on the next onResume, which opens the back camera, id "0".
        controller.onResume();
        idle(controller);
        assertEquals("0", controller.cameraDevice.getId());
    }
}
