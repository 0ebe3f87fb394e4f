package unnamed;

/**
 * Hears the result of a payment: WeChat's error code and string, and its return key.
 */
public interface PayCallback {
    void onResult(int errCode, String errStr, String returnKey);
}
