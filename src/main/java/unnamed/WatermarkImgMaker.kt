/*
 * Produces a watermarked copy of a photo and reports the outcome to the callback on the main
 * thread. Input checks run on the caller's thread, while decoding, center-cropping, rendering and
 * saving run on the supplied executor. The callback gets code 1 with the output path on success,
 * or code 0 with an empty path on any failure.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.valdevia.ajx3.watercamera.Ajx3WaterCameraView
import java.io.File
import java.util.concurrent.Executor

class WatermarkImgMaker(
    private val context: Context,
    private val executor: Executor,
    private val drawConfig: WatermarkDrawConfig?,
    private val callback: (Int, String) -> Unit
) {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun createWatermarkImage(photo: File?) {
        if (photo == null || !photo.exists()) {
            reportError(3)
            return
        }
        if (drawConfig == null) {
            reportError(4)
            return
        }
        executor.execute {
            kotlin.runCatching {
                val oriBmp = BitmapUtils.loadRotatedBitmap(photo.absolutePath)
                if (oriBmp == null) {
                    reportError(5)
                    return@runCatching
                }
                val originDraw = BitmapUtils.cropCenter(oriBmp, drawConfig.imgWidth, drawConfig.imgHeight)
                // The cropped size is written back into the shared config before rendering, so the
                // renderer receives the real bitmap dimensions.
                drawConfig.imgWidth = originDraw.width
                drawConfig.imgHeight = originDraw.height
                val watermarked = WatermarkRenderer(context, originDraw, drawConfig).render()
                if (watermarked == null){
                    reportError(5)
                    return@runCatching
                }
                // Intermediate bitmaps are recycled only when the renderer returned a different
                // object, because the result is still needed for saving.
                if (oriBmp != watermarked) {
                    oriBmp.recycle()
                }
                if (originDraw != watermarked) {
                    originDraw.recycle()
                }
                val outDir = File(Ajx3WaterCameraView.FILE_DIR_WATERMARK_IMG_OUT)
                if (outDir.exists().not()) {
                    outDir.mkdirs()
                }
                // The output reuses the photo's file name inside the watermark output directory.
                val filePath = "${outDir.absolutePath}${File.separator}${photo.name}"
                ImageSaver.saveBitmap(watermarked, filePath, 98)
                postResult(1, filePath)
            }.onFailure {
                reportError(0)
                LogUtils.logThrowable(it)
            }
        }
    }

    // Logs the failure code and reports a failed result (code 0) to the callback.
    private fun reportError(code: Int) {
        LogUtils.log(TAG, "code:$code")
        postResult(0, "")
    }

    private fun postResult(code: Int, filePath: String) {
        mainHandler.post {
            callback(code, filePath)
        }
    }

    companion object {
        private const val TAG = "WatermarkImgMaker"
    }
}
