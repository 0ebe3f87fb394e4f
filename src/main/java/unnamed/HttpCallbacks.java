package unnamed;

/**
 * Callbacks of the app's HTTP requests.
 */
public class HttpCallbacks {
    /** The HTTP status (or -1 when no answer came), a sub code, a message and the body. */
    public interface ResultListener {
        void onResult(int code, int subCode, String msg, String body);
    }
}
