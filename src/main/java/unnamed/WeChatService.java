/*
 * Creates the OpenSDK API object for the app's WeChat app id, registers that id with it, and wraps
 * it in WxApi. WxApi's three methods pass straight through to the SDK object, and callers reach
 * WeChat only through getApi.
 */
package unnamed;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat, reached through the OpenSDK with the app's WeChat app id.
 */
public class WeChatService {
    private final WxApi api;

    public WeChatService(Context context) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, AppKeyProvider.getWxAppId());
        // Registration runs inside the constructor, so it is done before any caller can get the
        // wrapper and send a request.
        wxapi.registerApp(AppKeyProvider.getWxAppId());
        api = new WxApi(wxapi);
    }

    public WxApi getApi() {
        return api;
    }

    public static class WxApi {
        private final IWXAPI api;

        public WxApi(IWXAPI api) {
            this.api = api;
        }

        public boolean isWXAppInstalled() {
            return api.isWXAppInstalled();
        }

        public int getWXAppSupportAPI() {
            return api.getWXAppSupportAPI();
        }

        public boolean sendReq(BaseReq req) {
            return api.sendReq(req);
        }
    }
}
