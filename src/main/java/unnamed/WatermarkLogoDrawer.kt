/*
 * Draws logo images anchored to the canvas's bottom-right corner. For each mark with a non-empty
 * path, it loads the bitmap through BitmapUtils and scales it to the frame width in pixels. It
 * then draws it so that the right and bottom edges sit frame.r and frame.b from the canvas edges.
 * An exception on one logo is caught, so the remaining logos are still drawn.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.TextUtils
import com.autonavi.minimap.ajx3.util.DimensionUtils
import com.valdevia.ajx3.watercamera.water.config.LogoMark

class WatermarkLogoDrawer(val context: Context, val canvas: Canvas) {

    fun drawBitmapAt(bitmap: Bitmap, x: Int, y: Int) {
        // A null paint draws the bitmap with default settings.
        canvas.drawBitmap(bitmap, x.toFloat(), y.toFloat(), null)
    }

    fun drawLogoMarks(logoMarkList: List<LogoMark>) {
        if (logoMarkList.isEmpty()) return
        val canvasWidth = canvas.width
        val canvasHeight = canvas.height
        for (logo in logoMarkList) {
            try {
                val path = logo.logoPath
                val logoPath =
                    if (TextUtils.isEmpty(path)) null else path

                if (logoPath != null) {
                    val logoSize: Int = DimensionUtils.standardUnitToPixel(logo.frame.w)
                    val logoBitmap = loadScaledLogo(logoPath, logoSize)
                    if (logoBitmap != null) {
                        // 计算位置
                        val x = canvasWidth - DimensionUtils.standardUnitToPixel(logo.frame.r) - logoBitmap.width
                        val y = canvasHeight - DimensionUtils.standardUnitToPixel(logo.frame.b) - logoBitmap.height
                        // 绘制
                        drawBitmapAt(logoBitmap, x, y)
                    }
                }
            } catch (e: Throwable) {
            }
        }
    }

    fun loadScaledLogo(path: String, size: Int): Bitmap? {
        val applicationContext = context.applicationContext
        // If the load yields no bitmap, null is returned and the caller skips this logo.
        val logoBitmap = BitmapUtils.loadBitmapFromUrl(applicationContext, path) ?: return null
        return BitmapUtils.scaleToWidth(logoBitmap, size)
    }
}
