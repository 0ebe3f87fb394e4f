/*
 * Robolectric tests, with native graphics, that launch the app, fake the device's lenses and drive
 * the watercamera view from a JS page. start adds one camera2 lens for each {facing, has flash}
 * pair, with the array index as its id, and opens the page. set and createView idle the main
 * looper after each step, and last reads the newest event of a name. The view reports
 * canChangeCamera and canSetFlashMode statuses of "1", "0" or "-1", and answers each photo with a
 * shutterCameraComplete event that holds a code and a file path.
 */
package com.valdevia.ajx3.watercamera;

import static android.hardware.camera2.CameraCharacteristics.LENS_FACING_BACK;
import static android.hardware.camera2.CameraCharacteristics.LENS_FACING_FRONT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.view.View;

import androidx.camera.core.ImageCapture;
import androidx.camera.view.PreviewView;

import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.AjxPageContext;
import com.autonavi.minimap.ajx3.core.EventInfo;
import com.autonavi.minimap.common.R;
import com.renvibex.AppStartTest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowToast;

/** The watermark camera view as a JS page on the main screen drives it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Ajx3WaterCameraViewTest {
    private Activity activity;
    private AjxPageContext page;

    /** Starts the app on a device with the given lenses, {facing, has flash} each. */
    private void start(boolean grantCamera, Object[]... lenses) throws Exception {
        // The app starts first and the permission is granted afterwards, but both happen before
        // the page creates any view.
        activity = AppStartTest.launch();
        if (grantCamera) {
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        ShadowCameraManager cameras = Shadow.extract(activity.getSystemService(CameraManager.class));
        for (int i = 0; i < lenses.length; i++) {
            CameraCharacteristics lens = ShadowCameraCharacteristics.newCameraCharacteristics();
            ShadowCameraCharacteristics shadow = Shadow.extract(lens);
            shadow.set(CameraCharacteristics.LENS_FACING, (Integer) lenses[i][0]);
            shadow.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, (Boolean) lenses[i][1]);
            cameras.addCamera(String.valueOf(i), lens);
        }
        page = Ajx.getInstance().openPage(activity, "path://camera.js");
    }

    private View createView() throws Exception {
        View view = page.createView("watercamera");
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private void set(View view, String key, Object value) {
        page.setAttribute(view, key, value);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Keeps the value from the newest event with this name, so a later status replaces an earlier
     * one; null if the event never came.
     */
    private Object last(String event, String key) {
        Object value = null;
        for (EventInfo info : page.events) {
            if (info.eventName.equals(event)) {
                value = info.contents.get(key);
            }
        }
        return value;
    }

    /** Waits for the n-th answer to a photo, which the watermark maker gives on its own thread. */
    private EventInfo photoAnswer(int n) throws InterruptedException {
        // Polls up to 1000 times, 10 ms apart (about ten seconds), and idles the main looper each
        // round so that answers posted by the worker thread get delivered.
        for (int wait = 0; wait < 1000; wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            int count = 0;
            for (EventInfo info : page.events) {
                // Answers are counted in the order they arrived, so photoAnswer(2) waits past the
                // first answer, which stays in the list.
                if (info.eventName.equals("shutterCameraComplete") && ++count == n) {
                    return info;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no answer to photo " + n);
    }

    private static ImageCapture imageCapture(PreviewView preview) {
        // The second use case bound on the preview's camera is the ImageCapture whose flash mode
        // the tests read.
        return (ImageCapture) preview.camera.useCases.get(1);
    }

    @Test
    public void previewStartsAndCameraAndFlashChange() throws Exception {
        start(true, new Object[] {LENS_FACING_BACK, true}, new Object[] {LENS_FACING_FRONT, false});
        View view = createView();
        PreviewView preview = view.findViewById(R.id.preview_view);
        assertEquals(LENS_FACING_BACK, preview.camera.lensFacing);
        // Two lenses and a flash on the back lens give "1" for both statuses.
        assertEquals("1", last("canChangeCamera", "status"));
        assertEquals("1", last("canSetFlashMode", "status"));

        set(view, "flashMode", 1);
        assertEquals(1, imageCapture(preview).getFlashMode());
        set(view, "changeCamera", true);
        assertEquals(LENS_FACING_FRONT, preview.camera.lensFacing);
        // Flash mode 1 carries over to the front lens even though that lens has no flash, and the
        // flash status turns to "0".
        assertEquals(1, imageCapture(preview).getFlashMode());
        assertEquals("0", last("canSetFlashMode", "status"));
        set(view, "flashMode", 0);
        // On a lens without flash, mode 0 changes nothing and the not-supported toast appears.
        assertEquals(1, imageCapture(preview).getFlashMode());
        assertEquals(activity.getString(R.string.not_support_set_flash_mode), ShadowToast.getTextOfLatestToast());
        set(view, "changeCamera", true);
        assertEquals(LENS_FACING_BACK, preview.camera.lensFacing);
    }

    @Test
    public void deviceWithOneLensAndNoFlashSaysSo() throws Exception {
        start(true, new Object[] {LENS_FACING_BACK, false});
        View view = createView();
        PreviewView preview = view.findViewById(R.id.preview_view);
        assertEquals("0", last("canChangeCamera", "status"));
        assertEquals("0", last("canSetFlashMode", "status"));

        set(view, "changeCamera", true);
        assertEquals(activity.getString(R.string.not_support_change_camera), ShadowToast.getTextOfLatestToast());
        assertEquals(LENS_FACING_BACK, preview.camera.lensFacing);
        set(view, "flashMode", 1);
        assertEquals(activity.getString(R.string.not_support_set_flash_mode), ShadowToast.getTextOfLatestToast());
        // The refused mode 1 leaves the capture at 2, ImageCapture's FLASH_MODE_OFF.
        assertEquals(2, imageCapture(preview).getFlashMode());
    }

    @Test
    public void deviceWithoutTheBackLensReportsNoCamera() throws Exception {
        start(true, new Object[] {LENS_FACING_FRONT, true});
        PreviewView preview = createView().findViewById(R.id.preview_view);
        // With only a front lens, no camera is bound and both statuses are "-1".
        assertNull(preview.camera);
        assertEquals("-1", last("canChangeCamera", "status"));
        assertEquals("-1", last("canSetFlashMode", "status"));
    }

    @Test
    public void cameraStartsOnlyOnceTheUserGrantsIt() throws Exception {
        start(false, new Object[] {LENS_FACING_BACK, true});
        // A view created before any grant shows the permission request; after a denial it binds no
        // camera and a shutterCameraComplete with code 0 is sent.
        PreviewView refused = createView().findViewById(R.id.preview_view);
        answerPermission(PackageManager.PERMISSION_DENIED);
        assertNull(refused.camera);
        assertEquals(0, last("shutterCameraComplete", "code"));

        PreviewView granted = createView().findViewById(R.id.preview_view);
        answerPermission(PackageManager.PERMISSION_GRANTED);
        assertEquals(LENS_FACING_BACK, granted.camera.lensFacing);
    }

    /** The user answers the permission dialog that the app showed last. */
    private void answerPermission(int result) {
        // The permission dialog is an activity started for result, and the answer carries the
        // extras that the platform's permission result uses for names and results.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] {Manifest.permission.CAMERA})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {result});
        // The grant is applied before the result is delivered, so a permission check made while
        // handling it already sees the camera allowed.
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, answer);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void photoIsWatermarkedOnceAConfigArrives() throws Exception {
        start(true, new Object[] {LENS_FACING_BACK, true});
        View view = createView();
        set(view, "shutterCamera", true);
        // A photo taken before any watermark config still gets an answer, but with code 0 and an
        // empty file path.
        EventInfo noConfig = photoAnswer(1);
        assertEquals(0, noConfig.contents.get("code"));
        assertEquals("", noConfig.contents.get("filePath"));

        File logo = new File(activity.getFilesDir(), "logo.png");
        Bitmap red = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(logo)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        set(view, "watermarkConfig", "{\"textMarks\":[{\"text\":\"WWWWWWWW\",\"textColor\":\"#FFFFFF\","
                + "\"font\":30,\"frame\":{\"h\":40,\"b\":60}}],"
                + "\"logoMarks\":[{\"logoPath\":\"" + logo + "\",\"frame\":{\"w\":40,\"r\":10,\"b\":10}},"
                + "{\"logoPath\":\"" + logo + "\",\"frame\":{\"r\":100,\"b\":10}}]}");
        set(view, "shutterCamera", true);
        // With the config set, the second photo succeeds with code 1. The config places a white
        // text in a box 40 high whose bottom is 60 above the photo's bottom, the logo scaled to 40
        // wide at 10 from the right and bottom, and the same logo at its own 20 size at 100 from
        // the right and 10 from the bottom.
        EventInfo done = photoAnswer(2);
        assertEquals(1, done.contents.get("code"));
        String uri = (String) done.contents.get("filePath");
        assertTrue(uri, uri.startsWith("file:///"));

        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap photo = BitmapFactory.decodeFile(uri.substring("file://".length()), options);
        assertEquals("image/jpeg", options.outMimeType);
        int w = photo.getWidth();
        int h = photo.getHeight();
        assertEquals(view.getWidth(), w);
        assertEquals(view.getHeight(), h);
        // A point a third of the way down the middle, clear of all marks, must be near gray.
        assertNear(Color.GRAY, photo.getPixel(w / 2, h / 3));
        // the logo, 40 wide, 10 from the right and bottom edges
        assertNear(Color.RED, photo.getPixel(w - 30, h - 30));
        // the logo with no width at its own size, 20, 100 from the right edge
        assertNear(Color.RED, photo.getPixel(w - 110, h - 20));
        // the white text in its 40 high box, 60 above the bottom edge
        int white = 0;
        // Rows h-100 to h-61 are the text box, which has its bottom at h-60 and a height of 40.
        for (int y = h - 100; y < h - 60; y++) {
            for (int x = 0; x < w; x++) {
                int pixel = photo.getPixel(x, y);
                // A pixel counts as white only when all three channels are above 220, so neither
                // the gray picture nor the red logos count.
                if (Color.red(pixel) > 220 && Color.green(pixel) > 220 && Color.blue(pixel) > 220) {
                    white++;
                }
            }
        }
        assertTrue("white text pixels: " + white, white > 50);
    }

    private static void assertNear(int expected, int actual) {
        // Sums the absolute red, green and blue differences and ignores alpha; a sum under 40
        // passes, e.g. 0xF00808 against red gives 15 + 8 + 8 = 31.
        int diff = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(Integer.toHexString(actual) + " is not " + Integer.toHexString(expected), diff < 40);
    }
}
