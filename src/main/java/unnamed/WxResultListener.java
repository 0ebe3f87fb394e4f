package unnamed;

/**
 * Hears a WeChat reply: its error code and string, and the data it carries.
 */
public interface WxResultListener {
    void onResult(int errCode, String errStr, String data);
}
