/*
 * The route JSON is turned into text and posted as UTF-8 on one background daemon thread. The
 * listener gets the status code, the message and the body text on that thread. A missing address
 * or an I/O failure is reported as code -1 with no body. Uploads run one at a time, in the order
 * they were submitted.
 */
package unnamed;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Uploads the route of an order: the JSON is POSTed to the address of the setting
 * "routeUploadUrl" ({@link AppSettings}), off the main thread; the listener hears the answer there.
 */
public class RouteUploader {
    /**
     * A single worker keeps uploads in order; being a daemon, it does not keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "RouteUploader");
        thread.setDaemon(true);
        return thread;
    });

    public static void upload(JSONObject route, HttpCallbacks.ResultListener listener) {
        // The address is read on the calling thread when upload is called, not when the task later
        // runs.
        String url = AppSettings.getInstance().getRouteUploadUrl();
        EXECUTOR.execute(() -> {
            if (TextUtils.isEmpty(url)) {
                listener.onResult(-1, 0, "no upload address set", null);
                return;
            }
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                // Ten seconds each to connect and to wait for data; a timeout surfaces as an
                // IOException and so as code -1.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                // a fresh connection each time: a POST on a stale kept-alive one is sent twice
                connection.setRequestProperty("Connection", "close");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(route.toString().getBytes(StandardCharsets.UTF_8));
                }
                int code = connection.getResponseCode();
                // Codes of 400 and above carry their body on the error stream, where
                // getInputStream would throw. For example, a 404 reads the error stream and a 200
                // reads the input stream.
                InputStream in = code < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
                // Every call to the listener in this class passes 0 as the second argument.
                listener.onResult(code, 0, connection.getResponseMessage(), read(in));
            } catch (IOException e) {
                listener.onResult(-1, 0, e.getMessage(), null);
            } finally {
                if (connection != null) {
                    // Runs after success and failure alike, so the connection is released in both
                    // cases.
                    connection.disconnect();
                }
            }
        });
    }

    /**
     * Returns null for a null stream, which getErrorStream can give. Otherwise it reads to the end
     * in 4 KB chunks, decodes the bytes as UTF-8 and closes the stream.
     */
    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
