/*
 * Answers context events, updates, messages and calls with empty bodies, so an instance can stand
 * in wherever an AjxListener is required and nothing should happen; the callback passed to
 * onContextCall is never invoked.
 */
package unnamed;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

public class EmptyAjxListener implements AjxListener {
    @Override
    public void onContextEvent(IAjxContext context, String name) {
    }

    @Override
    public void onContextUpdate(IAjxContext context, String name) {
    }

    @Override
    public void onContextMessage(IAjxContext context, String name, String message) {
    }

    @Override
    public void onContextCall(IAjxContext context, String name, String args, JsFunctionCallback callback) {
    }
}
