package unnamed;

import android.util.Log;

/**
 * Error sink: an error is written through {@link LogFacade} under "module.action".
 */
public class ErrorReporter {
    public static void report(Throwable e, String module, String action) {
        LogFacade.INSTANCE.log(module + "." + action, Log.getStackTraceString(e));
    }
}
