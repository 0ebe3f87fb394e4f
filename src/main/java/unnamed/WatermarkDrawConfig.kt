/*
 * Pairs watermark input settings with a mutable target image size.
 */
package unnamed

import com.valdevia.ajx3.watercamera.water.config.WatermarkInputConfig

data class WatermarkDrawConfig(
    val inputConfig: WatermarkInputConfig,
    var imgWidth: Int,
    var imgHeight: Int
)
