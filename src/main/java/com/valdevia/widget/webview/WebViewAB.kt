/*
 * Holds the H5 offline switches read from cloud configuration, parsed once when the object first
 * loads. Integer flags are exposed as booleans through the getters, while H5 availability is read
 * live from CloudConfig.
 */
package com.valdevia.widget.webview

import androidx.annotation.Keep
import com.google.gson.Gson
import unnamed.CloudConfig

/**
 * WebView优化AB测策略
 *
 */
internal object WebViewAB {

    /**
     * Any exception while reading or parsing yields defaults: both switches off and the
     * "commonResource" source.
     */
    internal var config: H5OffLineConfig = try {
        Gson().fromJson(CloudConfig.getH5OfflineConfig().toString(), H5OffLineConfig::class.java)
    } catch (e: Exception) {
        H5OffLineConfig()
    }

    /**
     * True only when the flag equals 1; for example, 2 counts as off.
     */
    internal val isCommonOfflineEnabled: Boolean
        get() = config.offlineCommonEnable()

    internal val commonSourceUrl: String
        get() = config.commonSourceUrl()

    internal val isOfflineEnabled: Boolean
        get() = config.offlineEnable()

    /**
     * H5 离线是否可用
     */
    internal val isH5OfflineAvailable: Boolean get() = CloudConfig.isH5PreloadEnabled()

    @Keep
    data class H5OffLineConfig(
        //离线开关
        val h5OffLineEnable: Int = 0,
        //通用网页资源包开关
        val h5OffLineCommonEnable: Int = 0,
        //通用网页资源包配置
        val h5OffLineCommonSourceH5url: String = "commonResource"
    ) {

        /*返回通用资源包地址*/
        fun commonSourceUrl() = h5OffLineCommonSourceH5url

        /*通用网页资源包开关 返回是否开启*/
        fun offlineCommonEnable() = h5OffLineCommonEnable == 1

        /*离线开关 返回是否开启*/
        fun offlineEnable() = h5OffLineEnable == 1
    }
}
