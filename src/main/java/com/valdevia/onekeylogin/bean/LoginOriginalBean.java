/*
 * Flat set of login result strings (request ids, code, message, token, vendor name, carrier
 * failure data) that Gson fills by annotated key; a key missing from the JSON leaves its field
 * null.
 */
package com.valdevia.onekeylogin.bean;

import com.google.gson.annotations.SerializedName;

public class LoginOriginalBean extends BaseBean {
    //request id
    @SerializedName("requestId")
    public String requestId;

    //code
    @SerializedName("code")
    public String code;

    //msg
    @SerializedName("msg")
    public String msg;

    //request code
    @SerializedName("requestCode")
    public String requestCode;

    //token
    @SerializedName("token")
    public String token;

    // 供应商名字
    @SerializedName("vendorName")
    public String vendorName;

    // 运营商错误信息
    @SerializedName("carrierFailedResultData")
    public String carrierFailedResultData;
}
