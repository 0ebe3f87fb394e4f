/*
 * Turns login outcomes into JSON events for a ResultCallback. Each sender fills a
 * LoginCallbackBean with a status and some Data fields, then serialises it with JsonParser.toJson.
 * The string goes through notifyIfNotEmpty, which delivers it only when the JSON is non-empty and
 * the callback is non-null. The two sendOriginal methods first parse a raw JSON reply into
 * LoginOriginalBean and send nothing if parsing returns null.
 */
package unnamed;

import android.text.TextUtils;

import com.valdevia.onekeylogin.bean.LoginCallbackBean;
import com.valdevia.onekeylogin.bean.LoginOriginalBean;
import com.valdevia.onekeylogin.utils.LoginCallbackStatus;

/**
 * 登录结果的回调封装类
 */
public class LoginCallbackHelper {

    // 执行回调
    public static void notifyIfNotEmpty(String event, ResultCallback<String> callback) {
        // A null or empty serialisation is dropped silently, as is any event when no callback was
        // given.
        if (!TextUtils.isEmpty(event) && null != callback) {
            callback.accept(event);
        }
    }

    public static void sendCheck(String code, String isChecked, ResultCallback<String> callback) {
        // Gives the same result as sendCheckResult, to which it only forwards its arguments.
        sendCheckResult(code, isChecked, callback);
    }

    /**
     * code and isChecked are passed through as strings, and the other Data fields stay unset.
     */
    public static void sendCheckResult(String code, String isChecked, ResultCallback<String> callback) {
        LoginCallbackBean loginCallbackBean = new LoginCallbackBean();
        loginCallbackBean.status = LoginCallbackStatus.FUNCTION_SUCCESS;
        LoginCallbackBean.Data data = new LoginCallbackBean.Data();
        data.code = code;
        data.isChecked = isChecked;
        loginCallbackBean.data = data;
        String event = JsonParser.toJson(loginCallbackBean);
        notifyIfNotEmpty(event, callback);
    }

    public static void sendError(String code, String msg, ResultCallback<String> callback) {
        LoginCallbackBean loginCallbackBean = new LoginCallbackBean();
        // The status stays FUNCTION_SUCCESS here; the error is carried only by code and msg, so
        // receivers must read those fields to tell it apart.
        loginCallbackBean.status = LoginCallbackStatus.FUNCTION_SUCCESS;
        LoginCallbackBean.Data data = new LoginCallbackBean.Data();
        data.code = code;
        data.msg = msg;
        loginCallbackBean.data = data;
        String event = JsonParser.toJson(loginCallbackBean);
        notifyIfNotEmpty(event, callback);
    }

    /**
     * 回调协议名称与协议链接
     */
    public static void sendPrivacy(String code, String privacyName, String privacyURL, ResultCallback<String> callback) {
        LoginCallbackBean loginCallbackBean = new LoginCallbackBean();
        loginCallbackBean.status = LoginCallbackStatus.FUNCTION_SUCCESS;
        LoginCallbackBean.Data data = new LoginCallbackBean.Data();
        data.code = code;
        data.privacyName = privacyName;
        data.privacyURL = privacyURL;
        loginCallbackBean.data = data;
        String event = JsonParser.toJson(loginCallbackBean);
        notifyIfNotEmpty(event, callback);
    }

    /**
     * 只回调 code，其他字段为空
     */
    public static void sendCode(String code, ResultCallback<String> callback) {
        // Checking the callback first skips building and serialising the bean when no one would
        // receive it.
        if (null == callback) {
            return;
        }
        LoginCallbackBean loginCallbackBean = new LoginCallbackBean();
        loginCallbackBean.status = LoginCallbackStatus.FUNCTION_SUCCESS;
        LoginCallbackBean.Data data = new LoginCallbackBean.Data();
        data.code = code;
        loginCallbackBean.data = data;
        String event = JsonParser.toJson(loginCallbackBean);
        notifyIfNotEmpty(event, callback);
    }

    /**
     * 用于回调原始返回值
     */
    public static void sendOriginalFailure(String originalJson, ResultCallback<String> callback) {
        // If parsing returns null, no event is sent, so the callback hears nothing about this
        // failure.
        LoginOriginalBean originalBean = JsonParser.fromJson(originalJson, LoginOriginalBean.class);
        if (null == originalBean) {
            return;
        }
        LoginCallbackBean loginCallbackBean = new LoginCallbackBean();
        // Only code and msg are copied, so any token in the reply is left out of failure events.
        loginCallbackBean.status = LoginCallbackStatus.FUNCTION_FAILURE;
        LoginCallbackBean.Data data = new LoginCallbackBean.Data();
        data.code = originalBean.code;
        data.msg = originalBean.msg;
        loginCallbackBean.data = data;
        String event = JsonParser.toJson(loginCallbackBean);
        notifyIfNotEmpty(event, callback);
    }

    /**
     * 用于回调原始返回值
     */
    public static void sendOriginalSuccess(String originalJson, ResultCallback<String> callback) {
        LoginOriginalBean originalBean = JsonParser.fromJson(originalJson, LoginOriginalBean.class);
        if (null == originalBean) {
            return;
        }
        LoginCallbackBean loginCallbackBean = new LoginCallbackBean();
        loginCallbackBean.status = LoginCallbackStatus.FUNCTION_SUCCESS;
        LoginCallbackBean.Data data = new LoginCallbackBean.Data();
        data.code = originalBean.code;
        data.msg = originalBean.msg;
        // Unlike the failure path, this one forwards the token too.
        data.token = originalBean.token;
        loginCallbackBean.data = data;
        String event = JsonParser.toJson(loginCallbackBean);
        notifyIfNotEmpty(event, callback);
    }

    public static void sendCancel(ResultCallback<String> callback) {
        LoginCallbackBean loginCallbackBean = new LoginCallbackBean();
        // Uses FUNCTION_CLOSE with no data object at all, so the event carries only the status.
        loginCallbackBean.status = LoginCallbackStatus.FUNCTION_CLOSE;
        String event = JsonParser.toJson(loginCallbackBean);
        notifyIfNotEmpty(event, callback);
    }
}
