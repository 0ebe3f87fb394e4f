/*
 * Gson-readable watermark input holding logo and text mark lists, each null when absent from the
 * JSON.
 */
package com.valdevia.ajx3.watercamera.water.config

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class WatermarkInputConfig(
    @SerializedName("logoMarks")
    val logoMarks: List<LogoMark>? = null,

    @SerializedName("textMarks")
    val textMarks: List<TextMark>? = null

)
