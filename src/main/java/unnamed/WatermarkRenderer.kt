/*
 * Draws a config's text marks and then its logo marks directly onto the given bitmap, so logos
 * cover any text they overlap. It returns that same bitmap, not a copy. The bitmap must be mutable
 * for the Canvas to be created.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas

class WatermarkRenderer(
    val context: Context,
    val originBitmap: Bitmap,
    val config: WatermarkDrawConfig
) {
    fun render(): Bitmap? {
        var targetBitmap = originBitmap
        targetBitmap.let {
            val canvas = Canvas(it)
            drawTextMarks(canvas)
            drawLogoMarks(canvas)
        }
        return targetBitmap
    }

    fun drawLogoMarks(canvas: Canvas) {
        try {
            // A null or empty list skips creating the drawer. Any exception thrown while drawing
            // is caught here, so a logo failure does not propagate to the caller.
            val logoMarks = config.inputConfig.logoMarks?.let {
                it.ifEmpty { null }
            }
            logoMarks?.let {
                WatermarkLogoDrawer(context, canvas).drawLogoMarks(it)
            }
        } catch (e: Throwable) {
        }
    }

    fun drawTextMarks(canvas: Canvas) {
        try {
            // Errors here are caught separately, so a failure while drawing text still lets render
            // go on to the logos.
            val textMarks = config.inputConfig.textMarks?.let {
                it.ifEmpty { null }
            }
            textMarks?.let {
                TextWatermarkDrawer(canvas).drawTextMarks(it)
            }
        } catch (e: Throwable) {
        }
    }
}
