package unnamed;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

/**
 * Hears what a JS page context sends to the native side: events, updates, messages and calls.
 */
public interface AjxListener {
    void onContextEvent(IAjxContext context, String name);

    void onContextUpdate(IAjxContext context, String name);

    void onContextMessage(IAjxContext context, String name, String message);

    void onContextCall(IAjxContext context, String name, String args, JsFunctionCallback callback);
}
