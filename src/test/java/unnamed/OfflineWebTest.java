/*
 * Robolectric checks of offline H5 packages and of the web view client. Before each run, a cloud
 * config item enables preload and offline packages, the updater registry is cleared, and a
 * SafeWebView is built on the launched activity whose WebViewClient is then called directly.
 * install builds a gzipped tar holding one six-byte script, serves it from a MockWebServer and
 * runs an H5OfflineUpdater synchronously, passing either the matching MD5 or the same hex in upper
 * case. The checks cover which URLs are answered from the unpacked files, MD5 mismatch, deletion,
 * path traversal, HTTP and SSL errors, and request preloading into ResponseCache.
 */
package unnamed;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.renvibex.AppStartTest;
import com.valdevia.widget.webview.inner.SafeWebView;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class OfflineWebTest {
    /**
     * The package serves the directory of this page, /app/; URLs outside that directory are not
     * answered from it.
     */
    private static final String PAGE = "https://page.test/app/index.html";
    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    private SafeWebView view;
    private WebViewClient client;

    @Before
    public void pushConfigAndOpenPage() throws Exception {
        // Must run before the view is built, so that the client sees preload and offline packages
        // enabled.
        CloudConfig.INSTANCE.applyConfigItem("unicornNativeDepend",
                "{\"nativeH5Optimize\":{\"h5PreloadEnableV1\":1,\"h5OffLineConfigV1\":{\"h5OffLineEnable\":1}}}");
        // Clears the static updater registry so that packages installed by earlier runs do not
        // answer requests.
        H5OfflineManager.getUpdaters().clear();
        view = new SafeWebView(AppStartTest.launch());
        client = shadowOf(view).getWebViewClient();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private void install(boolean rightMd5) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (TarArchiveOutputStream tar = new TarArchiveOutputStream(new GzipCompressorOutputStream(bytes))) {
            TarArchiveEntry entry = new TarArchiveEntry("js/a.js");
            // The declared size must equal the bytes written: "var a;" is 6 bytes in UTF-8, and
            // the tar stream rejects an entry whose size differs.
            entry.setSize(6);
            tar.putArchiveEntry(entry);
            tar.write("var a;".getBytes(UTF_8));
            tar.closeArchiveEntry();
        }
        // Only one response is queued; a reinstall of the same config is expected not to request
        // it again.
        server.enqueue(new MockResponse().setBody(new Buffer().write(bytes.toByteArray())));
        String md5 = DigestUtils.md5Hex(bytes.toByteArray());
        // Upper-casing the lowercase hex from md5Hex gives a different string, and that is what
        // makes the package fail its check. The final argument is the operation: 1 installs here,
        // and 0 deletes in operationZeroDeletesThePackage.
        new H5OfflineUpdater(new H5PackageConfig(1, PAGE, "1.0", rightMd5 ? md5 : md5.toUpperCase(),
                server.url("/pkg.tar.gz").toString(), 1)).run();
    }

    /**
     * Minimal request: only the URL and the main-frame flag vary, and the method is always GET
     * with no headers.
     */
    private static WebResourceRequest requestOf(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    /**
     * Sends a sub-resource request (not main frame) through the client's interception hook.
     */
    private WebResourceResponse intercept(String url) {
        return client.shouldInterceptRequest(view, requestOf(url, false));
    }

    @Test
    public void downloadedPackageAnswersItsPagesFaviconIsEmptyOtherUrlsFallThrough() throws Exception {
        install(true);
        assertEquals("/pkg.tar.gz", server.takeRequest().getPath());
        view.loadUrl(PAGE);
        // The query string is ignored when the URL is mapped to the unpacked file js/a.js.
        WebResourceResponse file = intercept("https://page.test/app/js/a.js?v=1");
        assertEquals("var a;", new String(file.getData().readAllBytes(), UTF_8));
        // A favicon under the page directory gets a response with no data, not a null response, so
        // the web view does not go on to fetch it.
        assertNull(intercept("https://page.test/app/favicon.ico").getData());
        // Both fall through: /other/ is a different directory, and /app-js/ starts with "app" but
        // is not inside /app/.
        assertNull(intercept("https://page.test/other/js/a.js"));
        assertNull(intercept("https://page.test/app-js/a.js"));

        // Installing the same config a second time must not download the package again, so the
        // request count stays at 1.
        install(true);
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void packageWhoseMd5DiffersLeavesNothingUnpacked() throws Exception {
        install(false);
        // After the MD5 mismatch the root directory holds no files, and no config is stored for
        // the page.
        assertEquals(0, H5OfflineManager.getRootDir().list().length);
        assertNull(H5ConfigStore.getInstance().get(PAGE));
    }

    @Test
    public void operationZeroDeletesThePackage() throws Exception {
        install(true);
        assertNotNull(intercept("https://page.test/app/js/a.js"));
        // Same first argument 1 as the install, with empty strings everywhere else and operation
        // 0: both the stored config and the served file must be gone.
        new H5OfflineUpdater(new H5PackageConfig(1, "", "", "", "", 0)).run();
        assertNull(H5ConfigStore.getInstance().get(PAGE));
        assertNull(intercept("https://page.test/app/js/a.js"));
    }

    @Test
    public void pathRules() throws Exception {
        install(true);
        // The updater is registered under toFileKey of the page; the lookup adds a query and a
        // fragment, and it must still find the updater.
        H5OfflineUpdater updater = H5OfflineManager.getUpdaters().get(H5OfflineManager.toFileKey(PAGE + "?a=1#b"));
        // The relative path is the resource URL with the page's directory removed; a URL outside
        // that directory gives null.
        assertEquals("js/a.js", updater.getRelativePath(PAGE, "https://page.test/app/js/a.js"));
        assertNull(updater.getRelativePath(PAGE, "https://page.test/js/a.js"));
        // The file is placed in the root directory, above the package's own files. A URL
        // containing ../ must not reach it.
        Files.write(new File(H5OfflineManager.getRootDir(), "secret.txt").toPath(), new byte[1]);
        assertNull(updater.openCachedStream("https://page.test/app/../secret.txt"));
        assertNotNull(updater.openCachedStream("https://page.test/app/js/a.js"));
    }

    @Test
    public void httpErrorOfAPageIsReportedButNotOfAFavicon() throws Exception {
        WebResourceResponse notFound = new WebResourceResponse("text/html", "utf-8", 404, "Not Found", null, null);
        // The favicon error goes first and the page error second; only the page error may add a
        // load_error line.
        client.onReceivedHttpError(view, requestOf("https://page.test/favicon.ico", false), notFound);
        client.onReceivedHttpError(view, requestOf(PAGE, true), notFound);
        List<String> lines = Files.readAllLines(new File(app.getFilesDir(), "alog/paas.main.log").toPath());
        // The limit of 2 keeps any tab inside the JSON part in record[1].
        String[] record = lines.get(lines.size() - 1).split("\t", 2);
        assertEquals("load_error", record[0]);
        // The data field holds a JSON string in which every slash of the URL is escaped as \/.
        assertEquals("{\"code\":\"404\",\"description\":\"Not Found\",\"url\":\"" + PAGE.replace("/", "\\/") + "\"}",
                new JSONObject(record[1]).getString("data"));
        assertEquals(1, lines.stream().filter(line -> line.startsWith("load_error")).count());
    }

    @Test
    public void certificateErrorCancelsTheLoad() {
        SslErrorHandler handler = Shadow.newInstanceOf(SslErrorHandler.class);
        // The SslError is null; the only thing expected is that the handler cancels the load.
        client.onReceivedSslError(view, handler, null);
        assertTrue(shadowOf(handler).wasCancelCalled());
    }

    @Test
    public void preloadOfAPageFetchesItsConfiguredRequestsIntoResponseCache() throws Exception {
        String api = server.url("/api/orders").toString();
        server.enqueue(new MockResponse().setBody("{\"ok\":1}"));
        // The page is loaded once before the config item exists. After the item maps the page to
        // the API URL, loading the page again with a query must still match it and start the
        // fetch.
        view.loadUrl(PAGE);
        CloudConfig.INSTANCE.applyConfigItem("djUnicornInterPreReq",
                new JSONObject().put(PAGE, new JSONArray().put(api)).toString());
        view.loadUrl(PAGE + "?order=1");
        assertEquals("/api/orders", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        CachedResponse response = null;
        // The response is cached off the main thread, so the cache is polled up to 50 times at 100
        // ms intervals.
        for (int i = 0; i < 50 && (response = ResponseCache.INSTANCE.get(api)) == null; i++) {
            Thread.sleep(100);
        }
        assertEquals("{\"ok\":1}", response.body());
    }
}
