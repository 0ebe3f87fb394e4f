/*
 * Bitmap helpers for center cropping, width scaling, EXIF-aware loading with rotation and
 * mirroring, and blocking URL loading through Glide. loadRotatedBitmap reads the EXIF orientation
 * and hands the decoded copy to rotateAndFlip, which builds one matrix and draws a new bitmap. The
 * crop and rotate helpers recycle their input once they produce a different bitmap, so callers
 * must use only the returned one; scaleToWidth leaves its input alone. Three of the helpers catch
 * every Throwable and fall back to the input or null instead of throwing.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.media.ExifInterface
import androidx.annotation.WorkerThread
import androidx.camera.core.impl.utils.Exif
import com.bumptech.glide.Glide
import kotlin.math.max

object BitmapUtils {
/**
 * 居中裁剪Bitmap
 */
fun cropCenter(originBitmap: Bitmap, targetWidth: Int, targetHeight: Int): Bitmap {
    // With any zero or negative dimension nothing is scaled and the original is returned as is.
    if (targetWidth <= 0 || targetHeight <= 0 || originBitmap.width <= 0 || originBitmap.height <= 0) {
        return originBitmap
    }
    return try {
        //保持纵横比
        val scale = max(targetWidth * 1.0f / originBitmap.width, targetHeight * 1.0f / originBitmap.height)
        val matrix = Matrix()
        matrix.postScale(scale, scale)
        val targetBitmap =
            Bitmap.createBitmap(originBitmap, 0, 0, originBitmap.width, originBitmap.height, matrix, true)
        // The larger ratio makes the scaled image cover the target in both axes; e.g. 400x200
        // cropped to 100x100 gives scale max(0.25, 0.5) = 0.5, a 200x100 image, and this rect at
        // left 50, top 0, width 100, height 100.
        val cropRect = Rect(
            (targetBitmap.width - targetWidth) / 2,
            (targetBitmap.height - targetHeight) / 2,
            (targetBitmap.width - targetWidth) / 2 + targetWidth,
            (targetBitmap.height - targetHeight) / 2 + targetHeight
        )
        val cropBitmap = Bitmap.createBitmap(targetBitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height())
        // The source and the scaled intermediate are recycled only when createBitmap returned a
        // different object, since it can hand back the same bitmap when nothing changes.
        if (originBitmap != cropBitmap) {
            originBitmap.recycle()
        }
        if (targetBitmap != cropBitmap) {
            targetBitmap.recycle()
        }
        cropBitmap
    } catch (e: Throwable) {
        originBitmap
    }
}

/**
 * 支持根据exif数据自动旋转的读取bitmap
 */
@SuppressLint("RestrictedApi")
fun loadRotatedBitmap(imgPath: String): Bitmap? {
    return try {
        // Decodes and copies into a mutable ARGB_8888 bitmap; a decode failure lands in the catch
        // and yields null.
        val bmp = BitmapFactory.decodeFile(imgPath).copy(Bitmap.Config.ARGB_8888, true)
        bmp ?: return null
        val exif = Exif.createFromFileString(imgPath)
        var angle = 0
        var horizontalFlip = false
        var verticalFlip = false
        // Maps each EXIF orientation to an angle and mirror flags; ROTATE_270 is written as -90,
        // the same turn the other way, and unlisted values leave angle 0 with no flip.
        when (exif.orientation) {
            ExifInterface.ORIENTATION_NORMAL -> {
            }

            ExifInterface.ORIENTATION_ROTATE_90 -> {
                angle = 90
            }

            ExifInterface.ORIENTATION_ROTATE_180 -> {
                angle = 180
            }

            ExifInterface.ORIENTATION_ROTATE_270 -> {
                angle = -90
            }

            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> {
                horizontalFlip = true
            }
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> {
                verticalFlip = true
            }

            // Transpose and transverse combine a mirror with a quarter turn; rotateAndFlip applies
            // the rotation first and the mirror after it.
            ExifInterface.ORIENTATION_TRANSPOSE -> {
                horizontalFlip = true
                angle = 90
            }

            ExifInterface.ORIENTATION_TRANSVERSE -> {
                horizontalFlip = true
                angle = -90
            }
        }
        rotateAndFlip(bmp, angle, horizontalFlip, verticalFlip)
    } catch (e: Throwable) {
        null
    }
}

/**
 * 读取url对应的bitmap资源
 */
@WorkerThread
fun loadBitmapFromUrl(context: Context, url: String): Bitmap? {
    return try {
        // submit().get() blocks the calling thread until Glide finishes, hence the worker-thread
        // requirement; failures and interruptions return null.
        Glide.with(context).asBitmap().load(url).submit().get()
    } catch (e: Throwable) {
        null
    }
}

/**
 * 旋转镜像图片
 */
fun rotateAndFlip(
    bitmap: Bitmap, angle: Int, horizontalFlip: Boolean = false, verticalFlip: Boolean = false
): Bitmap {
    val matrix = Matrix()
    // The flip is post-applied, so it acts on the already rotated image; createBitmap derives the
    // new bounds from the matrix, e.g. a 400x300 image turned 90 becomes 300x400.
    matrix.postRotate(angle.toFloat())
    //镜像翻转
    matrix.postScale(if (horizontalFlip) -1f else 1f, if (verticalFlip) -1f else 1f)
    val result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    // The input is recycled whenever a new bitmap results, so callers must switch to the returned
    // one.
    if (result != bitmap) {
        bitmap.recycle()
    }
    return result
}

/**
 * 按目标宽度等比缩放图片
 */
fun scaleToWidth(bitmap: Bitmap, viewWidth: Int): Bitmap {
    var targetBitmap = bitmap
    // A non-positive viewWidth, as before layout, returns the input unchanged.
    if (viewWidth > 0 && bitmap.width > 0 && bitmap.height > 0) {
        // Height scales by the same factor; e.g. viewWidth 1080 on a 540x300 bitmap gives scale
        // 2.0 and a 1080x600 result, and the input is not recycled.
        val scale = viewWidth * 1.0f / bitmap.width
        val matrix = Matrix()
        matrix.postScale(scale, scale)
        targetBitmap = Bitmap.createBitmap(
            bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true
        )
    }
    return targetBitmap
}
}
