/*
 * Describes the login dialog's appearance: titles, colours, privacy link texts and the list of
 * privacy documents, all bound by Gson to the annotated keys. Colours stay as strings and nothing
 * here parses them. Three getters pick between a configured text and a default string resource,
 * and need a Context only to read that default.
 */
package com.valdevia.onekeylogin.bean;

import android.content.Context;
import android.text.TextUtils;

import com.valdevia.onekeylogin.api.R$string;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoginUiBean extends BaseBean {

    // 隐私协议之间的连接文字
    @SerializedName("privacyConectTexts")
    public List<String> privacyConectTexts;

    //弹窗上方标题
    @SerializedName("mainTitle")
    public String mainTitle;

    //弹窗上方副标题
    @SerializedName("subTitle")
    public String subTitle;

    //复选框checkBtn颜色
    @SerializedName("checkBtnColor")
    public String checkBtnColor;

    //登录按钮所用渐变色
    @SerializedName("loginBtnColors")
    public List<String> loginBtnColors;

    //登录按钮title颜色
    @SerializedName("loginBtnTitleColor")
    public String loginBtnTitleColor;

    //隐私描述未点击前颜色
    @SerializedName("privacyNormalColor")
    public String privacyNormalColor;

    //隐私描述点击后颜色
    @SerializedName("privacyClickedColor")
    public String privacyClickedColor;

    // 隐私协议释义前缀
    @SerializedName("privacyPreText")
    public String privacyPreText;

    // 运营商隐私协议释义前缀
    @SerializedName("vendorPrivacyPrefix")
    public String vendorPrivacyPrefix;

    // 运营商隐私协议释义后缀
    @SerializedName("vendorPrivacySuffix")
    public String vendorPrivacySuffix;

    //隐私协议列表
    @SerializedName("privacy")
    public List<PrivacyBean> privacy;

    /**
     * One privacy document entry, pairing a display name with its URL.
     */
    public static class PrivacyBean extends BaseBean {
        //隐私视图url
        @SerializedName("url")
        public String url;
        //隐私视图name
        @SerializedName("name")
        public String name;
    }

    /**
     * TextUtils.isEmpty treats null and a zero-length string alike, so both a missing JSON key and
     * an empty value yield the resource text, while any other value, even whitespace, is returned
     * unchanged.
     */
    public String getPrivacyPreText(Context context) {
        return TextUtils.isEmpty(privacyPreText) ? context.getString(R$string.one_key_login_privacy_before_content) : privacyPreText;
    }

    public String getVendorPrivacyPrefixText(Context context) {
        return TextUtils.isEmpty(vendorPrivacyPrefix) ? context.getString(R$string.one_key_login_vendor_privacy_prefix) : vendorPrivacyPrefix;
    }

    public String getVendorPrivacySuffixText(Context context) {
        return TextUtils.isEmpty(vendorPrivacySuffix) ? context.getString(R$string.one_key_login_vendor_privacy_suffix) : vendorPrivacySuffix;
    }

}
