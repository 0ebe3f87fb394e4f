/*
 * Builds one WeChatService from the context at construction and returns that same instance from
 * each getWeChatService call.
 */
package unnamed;

import android.content.Context;

/**
 * The app's access to third-party apps.
 */
public class ThirdPartyService {
    private final WeChatService weChatService;

    public ThirdPartyService(Context context) {
        weChatService = new WeChatService(context);
    }

    public WeChatService getWeChatService() {
        return weChatService;
    }
}
