package unnamed;

/**
 * The app's error and log sink under another name: {@link ErrorLogger}.
 */
public class LogUtils extends ErrorLogger {
    public static void logThrowable(Throwable e) {
        log(e);
    }
}
