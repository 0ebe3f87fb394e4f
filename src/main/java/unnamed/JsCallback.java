package unnamed;

/**
 * Where a JS call's answer goes: the action's name, sent back as "_action", and the page's JS
 * function that takes the answer.
 */
public class JsCallback {
    public final String action;
    public final String callback;

    public JsCallback(String action, String callback) {
        this.action = action;
        this.callback = callback;
    }
}
