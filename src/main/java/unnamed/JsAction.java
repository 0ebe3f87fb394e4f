package unnamed;

import org.json.JSONObject;

import blmpkg.com.blm.jsaction.JavaScriptMethods;

/**
 * An action that a page's JS calls through the JS bridge. The bridge gives it the calling page's
 * JavaScriptMethods, then calls doAction with the call's data.
 */
public abstract class JsAction {
    private JavaScriptMethods jsMethods;

    public void setJsMethods(JavaScriptMethods jsMethods) {
        this.jsMethods = jsMethods;
    }

    public JavaScriptMethods getJsMethods() {
        return jsMethods;
    }

    public abstract void doAction(JSONObject data, JsCallback callback);
}
