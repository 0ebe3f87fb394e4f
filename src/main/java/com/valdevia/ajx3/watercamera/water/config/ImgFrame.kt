package com.valdevia.ajx3.watercamera.water.config

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * @description: 图片右下角Frame
 */
@Keep
data class ImgFrame(
    @SerializedName("w")
    val w: Float = 0f,
    @SerializedName("b")
    val b: Float = 0f,
    @SerializedName("r")
    val r: Float = 0f
)
