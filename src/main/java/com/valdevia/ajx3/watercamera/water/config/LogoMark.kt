package com.valdevia.ajx3.watercamera.water.config

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * @description: Logo 水印
 */
@Keep
data class LogoMark(
    @SerializedName("frame")
    val frame: ImgFrame = ImgFrame(),
    @SerializedName("logoPath")
    val logoPath: String? = null
)
