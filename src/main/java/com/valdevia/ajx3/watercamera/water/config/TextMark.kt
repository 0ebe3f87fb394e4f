package com.valdevia.ajx3.watercamera.water.config

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * @description: 文字水印
 */
@Keep
data class TextMark(
    @SerializedName("alignment")
    val alignment: String = "center",
    @SerializedName("font")
    val font: Float = 18f,
    @SerializedName("frame")
    val frame: TextFrame = TextFrame(),
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("textColor")
    val textColor: String? = null
)
