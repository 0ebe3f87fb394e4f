/*
 * Draws text watermarks near the bottom of a canvas. For each mark, drawTextMarks builds a box
 * inset by boardWidth on both sides, whose bottom sits frame.b above the canvas bottom.
 * drawTextMark then sets the color and size, and drawAlignedText lays the text out with
 * StaticLayout from the box's top-left. One paint and one rect are reused across marks, so each
 * mark overwrites the previous settings.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import com.autonavi.minimap.ajx3.util.DimensionUtils
import com.valdevia.ajx3.watercamera.water.config.TextMark
import kotlin.math.max

class TextWatermarkDrawer(val canvas: Canvas) {

    /**
     * Empty or null text draws nothing and returns 0. Otherwise this returns the larger of the
     * laid-out height and frame.h in pixels. An unparseable color falls back to white.
     */
    fun drawTextMark(mark: TextMark, paint: TextPaint, rectF: RectF): Int {
        val text = mark.text
        val dataText = if (TextUtils.isEmpty(text)) null else text
        if (dataText != null) {
                try {
                    paint.color = Color.parseColor(mark.textColor)
                } catch (e: Throwable) {
                    paint.color = Color.WHITE
                }
                val textSize: Float = DimensionUtils.standardUnitToPixelPrecise(mark.font)
                paint.textSize = textSize
                val drawnTextHeight = drawAlignedText(mark.alignment, paint, rectF, dataText)
                return max(drawnTextHeight, DimensionUtils.standardUnitToPixel(mark.frame.h))
        }
        return 0
    }

    fun drawTextMarks(textList: List<TextMark>) {
        if (textList.isEmpty()) return
        val textPaint = TextPaint().apply {
            flags = Paint.ANTI_ALIAS_FLAG
        }
        val rectF = RectF()
        val height = canvas.height.toFloat()
        for (textMark in textList) {
            rectF.left = DimensionUtils.standardUnitToPixel(textMark.frame.boardWidth).toFloat()
            val width = canvas.width.toFloat()
            rectF.right = width - DimensionUtils.standardUnitToPixel(textMark.frame.boardWidth)
            // The larger value is chosen in standard units before conversion. With font 12 and h
            // 20, the box is 20 units tall.
            val boxHeight = DimensionUtils.standardUnitToPixel(max(textMark.font, textMark.frame.h))
            // For example, a canvas 1000 px high with b = 30 px and a 40 px box gives top 930 and
            // bottom 970.
            rectF.top = height  - DimensionUtils.standardUnitToPixel(textMark.frame.b) - boxHeight
             rectF.bottom = height - DimensionUtils.standardUnitToPixel(textMark.frame.b)
            // The returned height is not used, so the marks are placed independently and may
            // overlap.
            drawTextMark(textMark, textPaint, rectF)
        }
    }

    fun drawAlignedText(align: String?, textPaint: TextPaint, rect: RectF, text: String): Int {
        // The paint stays left-aligned so that horizontal placement comes only from the layout
        // alignment. "center" maps to center, "right" maps to opposite, and anything else,
        // including null, maps to normal.
        textPaint.textAlign = Paint.Align.LEFT
        val alignment =
            if (align == "center") {
                Layout.Alignment.ALIGN_CENTER
            } else if (align == "right") {
                Layout.Alignment.ALIGN_OPPOSITE
            } else  {
                Layout.Alignment.ALIGN_NORMAL
            }

        // Both branches build the same layout (spacing multiplier 1, extra 0, font padding
        // included) and wrap at the box width truncated to whole pixels. The text may run past the
        // box's bottom, because nothing clips it.
        val staticLayout = if (Build.VERSION.SDK_INT >= 23) {
            StaticLayout.Builder.obtain(text, 0, text.length, textPaint, rect.width().toInt())
                .setAlignment(alignment)
                .setLineSpacing(0f, 1f)
                .setIncludePad(true).build()
        } else {
            StaticLayout(
                text, textPaint, rect.width().toInt(),
                alignment, 1f, 0f, true
            )
        }
        val textHeight = staticLayout.height

        // 保存画布状态
        canvas.save()
        // save, translate and restore draw the layout with its origin at the box's top-left, then
        // undo the shift for later marks.
        canvas.translate(rect.left, rect.top)
        staticLayout.draw(canvas)
        canvas.restore()

        return textHeight
    }
}
