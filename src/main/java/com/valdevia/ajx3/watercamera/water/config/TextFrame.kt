package com.valdevia.ajx3.watercamera.water.config

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * @description: 文字右下角Frame
 */
@Keep
data class TextFrame(
    @SerializedName("h")
    val h: Float = 18f,
    @SerializedName("b")
    val b: Float = 0f,
    @SerializedName("boardwidth")
    val boardWidth: Float = 0f
)
