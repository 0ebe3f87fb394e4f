package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Debug;

/**
 * Tells whether the app is debuggable or a debugger is attached.
 */
public class DebugGuard {
    public static boolean checkDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean checkDebugger() {
        return Debug.isDebuggerConnected();
    }
}
