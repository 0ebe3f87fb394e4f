package unnamed;

import android.text.TextUtils;

import com.valdevia.onekeylogin.bean.LoginCallbackBean;
import com.valdevia.onekeylogin.bean.LoginOriginalBean;

/**
 * 登录结果的回调封装类
 */
public class LoginCallbackHelper {

    // 执行回调
    public static void notifyIfNotEmpty(String event, ResultCallback<String> callback2) {
        // Drops the event when serialization yields null or empty text, or when there is no
        // callback.
        if (!TextUtils.isEmpty(event) && null != callback2) {
            callback2.accept(event);
        }
    }

    /**
     * Same as sendCheckResult; both emit status "1" with code and isChecked.
     */
    public static void sendCheck(String code, String isChecked, ResultCallback<String> callback2) {
        sendCheckResult(code, isChecked, callback2);
    }

    public static void sendCheckResult(String code, String isChecked, ResultCallback<String> callback2) {
        LoginCallbackBean loginCallbackBean = new LoginCallbackBean();
        loginCallbackBean.status = "1";
        LoginCallbackBean.Data data = new LoginCallbackBean.Data();
        data.code = code;
        data.isChecked = isChecked;
        loginCallbackBean.data = data;
        String event = JsonParser.toJson(loginCallbackBean);
        notifyIfNotEmpty(event, callback2);
    }

    /**
     * Reports status "1", as the check and privacy events do; only sendOriginalFailure emits "0".
     */
    public static void sendError(String code, String msg, ResultCallback<String> callback2) {
        LoginCallbackBean loginCallbackBean = new LoginCallbackBean();
        loginCallbackBean.status = "1";
        LoginCallbackBean.Data data = new LoginCallbackBean.Data();
        data.code = code;
        data.msg = msg;
        loginCallbackBean.data = data;
        String event = JsonParser.toJson(loginCallbackBean);
        notifyIfNotEmpty(event, callback2);
    }

    /**
     * 回调协议名称与协议链接
     */
    public static void sendPrivacy(String code, String privacyName, String privacyURL, ResultCallback<String> callback2) {
        LoginCallbackBean loginCallbackBean = new LoginCallbackBean();
        loginCallbackBean.status = "1";
        LoginCallbackBean.Data data = new LoginCallbackBean.Data();
        data.code = code;
        data.privacyName = privacyName;
        data.privacyURL = privacyURL;
        loginCallbackBean.data = data;
        String event = JsonParser.toJson(loginCallbackBean);
        notifyIfNotEmpty(event, callback2);
    }

    /**
     * 只回调 code，其他字段为空
     */
    public static void sendCode(String code, ResultCallback<String> callback2) {
        // Returns before serializing, so a missing callback costs no JSON work.
        if (null == callback2) {
            return;
        }
        LoginCallbackBean loginCallbackBean = new LoginCallbackBean();
        loginCallbackBean.status = "1";
        LoginCallbackBean.Data data = new LoginCallbackBean.Data();
        data.code = code;
        loginCallbackBean.data = data;
        String event = JsonParser.toJson(loginCallbackBean);
        notifyIfNotEmpty(event, callback2);
    }

    /**
     * 用于回调原始返回值
     */
    public static void sendOriginalFailure(String event, ResultCallback<String> callback2) {
        // If parsing yields null, nothing is reported to the callback.
        LoginOriginalBean loginCallbackBean = JsonParser.fromJson(event, LoginOriginalBean.class);
        if (null == loginCallbackBean) {
            return;
        }
        LoginCallbackBean loginCallbackBean0 = new LoginCallbackBean();
        loginCallbackBean0.status = "0";
        LoginCallbackBean.Data data = new LoginCallbackBean.Data();
        data.code = loginCallbackBean.code;
        data.msg = loginCallbackBean.msg;
        loginCallbackBean0.data = data;
        String event0 = JsonParser.toJson(loginCallbackBean0);
        notifyIfNotEmpty(event0, callback2);
    }

    /**
     * 用于回调原始返回值
     */
    public static void sendOriginalSuccess(String event, ResultCallback<String> callback2) {
        LoginOriginalBean loginCallbackBean = JsonParser.fromJson(event, LoginOriginalBean.class);
        if (null == loginCallbackBean) {
            return;
        }
        LoginCallbackBean loginCallbackBean0 = new LoginCallbackBean();
        loginCallbackBean0.status = "1";
        LoginCallbackBean.Data data = new LoginCallbackBean.Data();
        data.code = loginCallbackBean.code;
        data.msg = loginCallbackBean.msg;
        // Only the success path carries the token; the failure path copies code and msg alone.
        data.token = loginCallbackBean.token;
        loginCallbackBean0.data = data;
        String event0 = JsonParser.toJson(loginCallbackBean0);
        notifyIfNotEmpty(event0, callback2);
    }

    /**
     * Status "-1" with no data object marks a cancel.
     */
    public static void sendCancel(ResultCallback<String> callback2) {
        LoginCallbackBean loginCallbackBean = new LoginCallbackBean();
        loginCallbackBean.status = "-1";
        String event = JsonParser.toJson(loginCallbackBean);
        notifyIfNotEmpty(event, callback2);
    }
}
