package unnamed;

/**
 * The one slot for the listener of the next WeChat reply.
 */
public class WxCallbackHolder {
    private static final WxCallbackHolder INSTANCE = new WxCallbackHolder();

    private WxResultListener listener;

    public static WxCallbackHolder getInstance() {
        return INSTANCE;
    }

    public void setCallback(WxResultListener listener) {
        this.listener = listener;
    }

    public WxResultListener getListener() {
        return listener;
    }
}
