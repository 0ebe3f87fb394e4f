/*
 * Models the login callback as a status string plus a nested data object; Gson binds each public
 * field to the JSON key in its @SerializedName, so that annotation, not the Java field name, must
 * match the payload.
 */
package com.valdevia.onekeylogin.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 登录回调
 */
public class LoginCallbackBean extends BaseBean {

    @SerializedName("status")
    public String status;

    @SerializedName("data")
    public Data data;

    public static class Data extends BaseBean {
        //代码
        @SerializedName("code")
        public String code;

        //消息
        @SerializedName("msg")
        public String msg;

        // 隐私协议名
        @SerializedName("privacyName")
        public String privacyName;

        // 协议链接
        @SerializedName("privacyURL")
        public String privacyURL;

        //隐私协议是否被选中
        @SerializedName("isChecked")
        public String isChecked;

        //token
        @SerializedName("token")
        public String token;

    }
}
