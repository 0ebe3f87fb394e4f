package unnamed;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

/**
 * Gives a WeChat authorization reply to the JS callback: error code, error string and code.
 */
public class WxAuthCallback implements WxResultListener {
    private final JsFunctionCallback callback;

    public WxAuthCallback(JsFunctionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(int errCode, String errStr, String code) {
        callback.callback(errCode, errStr, code);
    }
}
