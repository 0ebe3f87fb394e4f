/*
 * Robolectric tests drive the privacy web screen through its launch intent, its WebView client
 * callbacks and its buttons, then check which URL was loaded, what the title and error panel show,
 * how links and SSL errors are handled and how back navigation behaves. Each test builds a fresh
 * activity with start(). start() finds the activity class by resolving the intent, so a test also
 * fails if the manifest no longer maps the action to this screen. A test that needs to be offline
 * sets the network before start(). The shadow WebView records loads, reloads and go-back calls,
 * and the assertions read those records.
 */
package com.valdevia.onekeylogin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.valdevia.onekeylogin.api.R$id;
import com.valdevia.onekeylogin.api.R$string;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PrivacyWebViewActivityTest {
    private static final String URL = "http://localhost/privacy.html";

    /** Starts the screen as a privacy link does: the action and the url, resolved by the package manager. */
    private static PrivacyWebViewActivity start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.aliqin.mytel.protocolWeb").putExtra("url", URL);
        // resolveActivity returns null when no manifest entry matches the action, and the next
        // line then fails with a NullPointerException.
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        // asSubclass throws ClassCastException when the resolved class is not an Activity. The
        // cast below further requires it to be PrivacyWebViewActivity.
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup() runs create, start, resume and visible, so the initial load decision has already
        // been made when a test gets the activity.
        return (PrivacyWebViewActivity) Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Null active network info makes the connectivity manager report no network, and true installs
     * a connected Wi-Fi network. The offline test calls this before start() because the screen
     * decides at startup whether to load.
     */
    private static void setNetwork(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Tests read the visibility of this container to tell whether the error panel is showing.
     */
    private static View errorPanel(Activity activity) {
        return activity.findViewById(R$id.vg_terms_web_view_container);
    }

    @Test
    public void loadsTheUrlAndShowsThePageTitle() throws Exception {
        PrivacyWebViewActivity activity = start();
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals(URL, web.getLastLoadedUrl());
        assertTrue(activity.findViewById(R$id.title_bar_wrapper).isShown());
        assertTrue(activity.findViewById(R$id.statusBar).getLayoutParams().height > 0);

        // These callbacks run the client's page started and finished methods, and idling the main
        // looper flushes any work they posted before titles arrive.
        web.performSuccessfulPageLoadClientCallbacks();
        shadowOf(Looper.getMainLooper()).idle();
        web.getWebChromeClient().onReceivedTitle(activity.webView, "隐私政策");
        // This second title has the form of the URL without its scheme. The assertion below shows
        // it is ignored, so the real page title stays.
        web.getWebChromeClient().onReceivedTitle(activity.webView, "localhost/privacy.html");
        assertEquals("隐私政策", activity.titleText.getText().toString());
        assertEquals(View.GONE, errorPanel(activity).getVisibility());

        // web links load in the page, other schemes are kept out
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(activity.webView, "https://localhost/a"));
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(activity.webView, "tel:10086"));
    }

    @Test
    public void loadErrorShowsTheErrorPanelAndRefreshReloads() throws Exception {
        PrivacyWebViewActivity activity = start();
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        client.onPageStarted(activity.webView, URL, null);
        // The error arrives between page start and page finish, so the panel is only judged at
        // onPageFinished, after the error has been seen.
        client.onReceivedError(activity.webView, WebViewClient.ERROR_HOST_LOOKUP, "no host", URL);
        client.onPageFinished(activity.webView, URL);
        assertEquals(View.VISIBLE, errorPanel(activity).getVisibility());
        assertEquals(activity.getString(R$string.one_key_login_net_error_message),
                ((TextView) activity.findViewById(R$id.tv_terms_refresh)).getText().toString());

        activity.findViewById(R$id.refresh_btn).performClick();
        // Refresh after a failed load calls reload on the WebView, not loadUrl.
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
        // A clean start and finish pair hides the panel again, so the error state is reset when a
        // page starts.
        client.onPageStarted(activity.webView, URL, null);
        client.onPageFinished(activity.webView, URL);
        assertEquals(View.GONE, errorPanel(activity).getVisibility());
    }

    @Test
    public void withoutNetworkTheScreenShowsTheErrorAndRefreshLoadsOnceOnline() throws Exception {
        setNetwork(false);
        PrivacyWebViewActivity activity = start();
        // Offline at startup, the screen loads nothing, shows the panel and sets the fixed error
        // title checked below.
        assertNull(shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, errorPanel(activity).getVisibility());
        assertEquals("出错了", activity.titleText.getText().toString());

        // While still offline, a refresh tap only shows the network error toast and still loads
        // nothing.
        activity.findViewById(R$id.tv_terms_refresh).performClick();
        assertEquals(activity.getString(R$string.one_key_login_net_error_message), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity.webView).getLastLoadedUrl());

        setNetwork(true);
        // Once online, the same tap loads the original URL, because nothing had been loaded to
        // reload.
        activity.findViewById(R$id.tv_terms_refresh).performClick();
        assertEquals(URL, shadowOf(activity.webView).getLastLoadedUrl());
    }

    /**
     * Records whether the client's dialog called proceed or cancel. The answer stays null if
     * neither is called.
     */
    private static class RecordingHandler extends SslErrorHandler {
        String answer;

        @Override
        public void proceed() {
            answer = "proceed";
        }

        @Override
        public void cancel() {
            answer = "cancel";
        }
    }

    /**
     * Raises an SSL error with a null error object, expects a dialog, taps the given button,
     * expects the dialog to close and returns the handler's answer.
     */
    private static String answerSslError(PrivacyWebViewActivity activity, int button) {
        RecordingHandler handler = new RecordingHandler();
        shadowOf(activity.webView).getWebViewClient().onReceivedSslError(activity.webView, handler, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(button).performClick();
        assertFalse(dialog.isShowing());
        return handler.answer;
    }

    @Test
    public void sslErrorDialogCancelsOnEitherButtonAndBackClosesIt() throws Exception {
        PrivacyWebViewActivity activity = start();
        assertEquals("cancel", answerSslError(activity, R$id.bt_terms_left));
        // a failed certificate check never lets the load go on, whichever button is tapped
        assertEquals("cancel", answerSslError(activity, R$id.bt_terms_right));

        // A third dialog is closed with back: back dismisses the dialog and does not finish the
        // activity.
        shadowOf(activity.webView).getWebViewClient().onReceivedSslError(activity.webView, new RecordingHandler(), null);
        activity.onBackPressed();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backGoesBackInThePageHistoryThenClosesTheScreen() throws Exception {
        PrivacyWebViewActivity activity = start();
        ShadowWebView web = shadowOf(activity.webView);
        // Two history entries make going back possible, so back navigates in the page instead of
        // closing the screen.
        web.pushEntryToHistory(URL);
        web.pushEntryToHistory("http://localhost/terms.html");

        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // The title bar icon finishes the screen even though page history remains.
        activity.findViewById(R$id.iv_title_bar).performClick();
        assertTrue(activity.isFinishing());
    }
}
