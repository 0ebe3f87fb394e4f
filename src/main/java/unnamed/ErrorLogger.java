package unnamed;

import android.util.Log;

/**
 * Error and debug sink of the app: messages and stack traces are written through
 * {@link LogFacade}.
 */
public class ErrorLogger {
    public static void log(String tag, String message) {
        LogFacade.INSTANCE.log(tag, message);
    }

    public static void debug(String tag, String message) {
        LogFacade.INSTANCE.log(tag, message);
    }

    public static void logError(String tag, String message) {
        LogFacade.INSTANCE.log(tag, message);
    }

    public static void log(Throwable e) {
        LogFacade.INSTANCE.log("error", Log.getStackTraceString(e));
    }

    public static void logException(Throwable e) {
        log(e);
    }

    public static void report(Throwable e) {
        log(e);
    }
}
