/*
 * Lazily created singleton that starts a WeChat payment from a JSON order string and reports early
 * failures to a PayCallback. The constructor looks up the WeChat API once through the service
 * locator. If either service is missing, wxApi stays null and every payment fails with -1.
 */
package unnamed;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.json.JSONObject;

public class PayManager {
    /**
     * Declared volatile so that the double-checked lock in getInstance never hands out a partly
     * built instance.
     */
    public static volatile PayManager instance = null;

    public PayCallback payCallback;

    public WeChatService.WxApi wxApi = null;

    public PayManager() {
        ThirdPartyService service = ServiceLocator.getService(ThirdPartyService.class);
        if (service == null) {
            return;
        }
        WeChatService weChatService = service.getWeChatService();
        if (weChatService == null) {
            return;
        }
        wxApi = weChatService.getApi();
    }

    public static PayManager getInstance() {
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }

    public PayCallback getPayCallback() {
        return payCallback;
    }

    /**
     * 拉起支付
     */
    public void pay(String payInfo, PayCallback payCallback) {
        sendPayRequest(payInfo, payCallback);
    }

    public final void sendPayRequest(String payInfo, PayCallback payCallback) {
        // Stored before any check, so getPayCallback returns the latest caller's callback even
        // when the request fails early.
        this.payCallback = payCallback;
        if (wxApi == null) {
            payCallback.onResult(-1, "init failed", "");
            return;
        }
        // WeChat must be installed and report a support API level of at least PAY_SUPPORTED_SDK_INT;
        // otherwise -5 is returned.
        if (!wxApi.isWXAppInstalled() || !(wxApi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT)) {
            payCallback.onResult(-5, "not installed or not support", "");
            return;
        }
        try {
            // Invalid JSON such as "abc" throws here and maps to -1. A missing key does not fail,
            // because optString returns an empty string for it.
            JSONObject json = new JSONObject(payInfo);
            PayReq request = new PayReq();
            request.appId = json.optString("appid");
            request.partnerId = json.optString("partnerid");
            request.prepayId = json.optString("prepayid");
            request.nonceStr = json.optString("noncestr");
            request.timeStamp = json.optString("timestamp");
            request.packageValue = json.optString("package");
            request.sign = json.optString("sign");
            wxApi.sendReq(request);
        } catch (Exception e) {
            payCallback.onResult(-1, "payInfo parse failed", "");
        }
    }
}
