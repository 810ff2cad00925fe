/*
 * Robolectric tests for MainActivity that build a fresh activity for each test, take its WebView,
 * that view's shadow and the installed WebViewClient, then drive link clicks, load errors and key
 * presses. Each check reads what the shadow recorded (last loaded URL, current URL, history), the
 * latest toast, the progress bar's visibility and whether the activity is finishing, so no real
 * page is fetched.
 */
package com.ralrizo.raafah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * setup() runs the activity through create, start and resume, so the welcome page and its
     * toast already exist before any test body runs.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final WebView webView = activity.htmlWebView;
    private final ShadowWebView shadowWebView = shadowOf(webView);
    /**
     * Calling this client's methods directly stands in for the WebView firing its own callbacks.
     */
    private final WebViewClient client = shadowWebView.getWebViewClient();
    private static final String PORTAL = "http://relief-portal.example/app/";
    private static final String ASSET = "file:///android_asset/";
    private static final String CLOSED = "تم اغلاق تطبيق الرأفة ";

    @Test
    public void startShowsWelcomePage() {
        assertEquals(ASSET + "wellcom.html", shadowWebView.getLastLoadedUrl());
        assertEquals("شكرا لاستخدامك تطبيق الرأفة", ShadowToast.getTextOfLatestToast());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertFalse(webView.getSettings().getDisplayZoomControls());
        assertTrue(CookieManager.getInstance().acceptCookie());
    }

    @Test
    public void linksAreRoutedByTheClient() {
        // A portal link to offline.html is swapped for the bundled main page, and true means the
        // WebView does not load the original URL itself.
        assertTrue(client.shouldOverrideUrlLoading(webView, PORTAL + "offline.html"));
        assertEquals(ASSET + "main.html", shadowWebView.getLastLoadedUrl());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("OFFLINE"));

        assertTrue(client.shouldOverrideUrlLoading(webView, PORTAL + "online.php"));
        assertEquals(PORTAL + "online.php", shadowWebView.getLastLoadedUrl());
        // The bar stays visible while a portal page loads and is hidden only once onPageFinished
        // reports it.
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        client.onPageFinished(webView, PORTAL + "online.php");
        assertEquals(View.GONE, activity.progressBar.getVisibility());

        client.shouldOverrideUrlLoading(webView, ASSET + "exit4.html");
        assertTrue(activity.isFinishing());
        assertEquals(CLOSED, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadErrorShowsErrorPage() {
        // The description is empty because only the error code and failing URL feed the
        // assertions.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "", PORTAL + "main.php");
        assertEquals(ASSET + "interneterror.html", shadowWebView.getLastLoadedUrl());
        assertEquals("نعتذر عن الازعاج", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns the activity's own result so callers can assert the key was consumed.
     */
    private boolean press(int keyCode) {
        return activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    /**
     * Pushes the URL as the newest history entry, making it the current page the back key acts on.
     */
    private void backOn(String url) {
        shadowWebView.pushEntryToHistory(url);
        assertTrue(press(KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backKeyWithHistory() {
        // An earlier entry makes going back possible for each press below.
        shadowWebView.pushEntryToHistory(ASSET + "wellcom.html");
        backOn(PORTAL + "main.php");
        assertEquals(ASSET + "exit.html", shadowWebView.getLastLoadedUrl());

        backOn(PORTAL + "online.php");
        assertEquals(ASSET + "main.html", shadowWebView.getLastLoadedUrl());

        // Here back is handed to history navigation, so the current URL becomes the entry pushed
        // just before, online.php.
        backOn(PORTAL + "news.php");
        assertEquals(PORTAL + "online.php", webView.getUrl());

        backOn(ASSET + "main.html");
        assertTrue(activity.isFinishing());
        assertEquals(CLOSED, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherKeyKeepsPageAndBackWithoutHistoryOpensMainPage() {
        // Back history is forced on to show that a non-back key still leaves the page unchanged.
        shadowWebView.setCanGoBack(true);
        press(KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(ASSET + "wellcom.html", shadowWebView.getLastLoadedUrl());

        webView.loadUrl(PORTAL + "main.php");
        // With no history, back on a portal page falls back to the bundled main page.
        shadowWebView.setCanGoBack(false);
        press(KeyEvent.KEYCODE_BACK);
        assertEquals(ASSET + "main.html", shadowWebView.getLastLoadedUrl());
    }

    @Test
    public void namedPagesAreBundled() throws Exception {
        for (String page : new String[] {"wellcom", "main", "exit", "exit4", "interneterror"}) {
            // open throws if the asset is missing, which fails the test; close releases the
            // stream.
            activity.getAssets().open(page + ".html").close();
        }
    }
}
