/*
 * A FrameLayout that inflates a layout holding a CameraX preview surface and a watermark image,
 * and drives camera binding, lens switching, flash and still capture. startCamera asks for the
 * process camera provider asynchronously. Once the provider is ready, bindCamera runs on the main
 * looper, builds a Preview and an ImageCapture from the shared imgSize, rotation and flashMode,
 * and binds them to the context's lifecycle. Callers learn the outcome through an Int callback of
 * 0 (inactive) or 1 (active). takePhoto needs a prior successful bind, and detaching the view from
 * its window unbinds everything.
 */
package com.valdevia.ajx3.watercamera.camera

import android.content.Context
import android.os.Handler
import android.util.Size
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import android.arch.lifecycle.LifecycleOwner
import com.autonavi.minimap.common.R
import com.google.common.util.concurrent.ListenableFuture
import java.io.File
import java.util.concurrent.Executor
import kotlin.jvm.JvmOverloads
import unnamed.LogUtils
import unnamed.ToastUtils
import unnamed.ResourceUtils

class WaterCameraView @JvmOverloads constructor(
    context: Context
) : FrameLayout(context) {
    private val logTag = "WaterCameraView"
    private val inactiveState = 0
    private val activeState = 1

    private var cameraProvider: ProcessCameraProvider? = null
    private var camera: Camera? = null
    private var imageCapture: ImageCapture? = null
    private var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>? = null
    private var lensFacing = CameraSelector.LENS_FACING_BACK
    /**
     * -1 marks a flash mode that was never chosen. bindCamera passes a mode to the ImageCapture
     * builder only after setFlashMode has stored one, so the builder default applies until then.
     */
    private var flashMode = -1

    /**
     * Target resolution for both preview and capture; null leaves the resolution to CameraX. Only
     * bindCamera reads it, so a change takes effect on the next startCamera.
     */
    var imgSize: Size? = null

    private var previewView: PreviewView? = null

    var previewWaterMaskImg: ImageView? = null

    /**
     * Read again on each bind from the default display, and falls back to 0 when no WindowManager
     * or display is available.
     */
    private val imgRotation: Int
        get() = (context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.defaultDisplay?.rotation
            ?: 0

    /**
     * cameraProvider is set only inside bindCamera, so this is false before the first bind and
     * switchCamera then refuses to switch.
     */
    fun hasDualCamera() = hasFrontCamera() && hasBackCamera()

    /**
     * Stays false until bindToLifecycle has returned a Camera.
     */
    fun supportsFlash() = camera?.cameraInfo?.hasFlashUnit() ?: false

    fun hasBackCamera(): Boolean = cameraProvider?.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA)
        ?: false

    fun hasFrontCamera(): Boolean = cameraProvider?.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA)
        ?: false

    fun isCameraBound() = camera != null

    /**
     * Exceptions from unbinding are swallowed, so detaching the view cannot throw from here.
     */
    fun release() {
        try {
            previewView = null
            unbindCamera()
        } catch (t: Exception) {
        }
    }

    @JvmOverloads
    fun startCamera(stateCallback: ((Int) -> Unit)? = null) {
        try {
            cameraProviderFuture = ProcessCameraProvider.getInstance(context)
            cameraProviderFuture?.addListener(
                {
                    bindCamera(stateCallback)
                }, MainHandlerExecutor(Handler(context.mainLooper))
            )
        } catch (t: Throwable) {
            LogUtils.logThrowable(t)
            stateCallback?.invoke(inactiveState)
        }
    }

    private fun bindCamera(stateCallback: ((Int) -> Unit)?) {
        // The listener fires only after the future completes, so get() returns at once here. If
        // unbindCamera has already cleared the future, binding is abandoned and the callback is
        // never called.
        cameraProvider = cameraProviderFuture?.get() ?: return
        val preview = Preview.Builder().apply {
            imgSize?.let {
                setTargetResolution(it)
            }
        }.setTargetRotation(imgRotation).build()

        // release() drops previewView, so a bind after a re-attach finds the view again.
        previewView = previewView ?: findViewById<PreviewView>(R.id.preview_view)
        preview.setSurfaceProvider(previewView?.surfaceProvider)

        imageCapture = ImageCapture.Builder().apply {
            imgSize?.let { setTargetResolution(it) }
            if (flashMode != -1) {
                setFlashMode(flashMode)
            }
        }.setTargetRotation(imgRotation).build()

        val cameraSelector: CameraSelector =
            CameraSelector.Builder().requireLensFacing(lensFacing).build()

        // Context 不一定是 LifecycleOwner，此时不能启动camera（CameraX 需要LifecycleOwner的支持）
        val lifecycleOwner = context as? LifecycleOwner ?: run {
            stateCallback?.invoke(inactiveState)
            return
        }

        // Unbinding all use cases first lets a lens switch or a rebind replace the earlier preview
        // and capture pair.
        cameraProvider?.unbindAll()

        // 移除旧camera上的Observer
        camera?.cameraInfo?.torchState?.removeObservers(lifecycleOwner)
        camera?.cameraInfo?.zoomState?.removeObservers(lifecycleOwner)

        // bindToLifecycle throws when the device has no camera for the selected lens.
        camera = try {
            cameraProvider?.bindToLifecycle(
                lifecycleOwner,
                cameraSelector, preview, imageCapture
            )
        } catch (t: Throwable) {
            LogUtils.logThrowable(t)
            null
        }

        // The callback reports 1 only when bindToLifecycle returned a Camera. A failed bind leaves
        // camera null, so isCameraBound and supportsFlash both report false.
        stateCallback?.invoke(
            if (isCameraBound()) {
                activeState
            } else {
                inactiveState
            }
        )
    }

    /**
     * Clearing the future makes a pending bindCamera listener return early, and a later
     * startCamera requests a new one.
     */
    fun unbindCamera() {
        try {
            cameraProviderFuture?.get()?.unbindAll()
            cameraProviderFuture = null
        } catch (t: Exception) {
        }
    }

    @JvmOverloads
    fun switchCamera(stateCallback: ((Int) -> Unit)? = null) {
        // Example: with the back lens active and both cameras present, lensFacing becomes FRONT
        // and the whole bind runs again. Otherwise a toast is shown, the callback gets 0, and
        // lensFacing stays unchanged.
        if (!hasDualCamera()) {
            ToastUtils.show(ResourceUtils.getString(R.string.not_support_change_camera))
            stateCallback?.invoke(inactiveState)
            return
        }
        lensFacing = if (lensFacing == CameraSelector.LENS_FACING_BACK) {
            CameraSelector.LENS_FACING_FRONT
        } else {
            CameraSelector.LENS_FACING_BACK
        }
        startCamera(stateCallback)
    }

    @JvmOverloads
    fun setFlashMode(mode: Int, stateCallback: ((Int) -> Unit)? = null) {
        if (!supportsFlash()) {
            ToastUtils.show(ResourceUtils.getString(R.string.not_support_set_flash_mode))
            stateCallback?.invoke(inactiveState)
            return
        }
        // The mode applies at once to the bound ImageCapture and is also kept in flashMode, so the
        // next bind's builder reuses it.
        imageCapture?.flashMode = mode
        flashMode = mode
        stateCallback?.invoke(activeState)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        release()
    }

    fun takePhoto(file: File, callback: (File?) -> Unit) {
        // Without a bound ImageCapture the call simply returns and the callback never fires.
        val imageCapture = imageCapture ?: return
        val metadata = ImageCapture.Metadata().apply {

            // 前置摄像头拍出的图片需要水平翻转
            isReversedHorizontal = lensFacing == CameraSelector.LENS_FACING_FRONT
        }
        val fileOptions = ImageCapture.OutputFileOptions.Builder(file)
            .setMetadata(
                metadata
            ).build()
        // Results arrive on the main thread. The callback receives the target file on success or
        // null on failure.
        imageCapture.takePicture(fileOptions,
            MainHandlerExecutor(Handler(context.mainLooper)),
            object : ImageCapture.OnImageSavedCallback {
                override fun onError(exc: ImageCaptureException) {
                    callback(null)
                    LogUtils.log(logTag, "Photo capture failed: ${exc.message}")
                }

                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    callback(file)
                }
            })
    }

    /**
     * Posts each task to the handler. post returns false when its looper is quitting; in that case
     * the task is dropped and only logged.
     */
    private class MainHandlerExecutor(private val mHandler: Handler) : Executor {
        override fun execute(command: Runnable) {
            if (!mHandler.post(command)) {
                LogUtils.log("MainHandlerExecutor", "$mHandler is shutting down")
            }
        }
    }

    /**
     * The inflated layout is attached to this view, so preview_view and preview_water_mask are
     * found among its own children.
     */
    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.view_water_camera, this, true)
        previewView = findViewById(R.id.preview_view)
        previewWaterMaskImg = findViewById(R.id.preview_water_mask)
    }
}
