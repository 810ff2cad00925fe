/*
 * Runs the app inside one portrait WebView that opens on a bundled welcome page and moves between
 * remote pages and bundled asset pages. A WebViewClient intercepts each navigation: one remote URL
 * is redirected to the bundled main page, one asset URL closes the activity, and load errors swap
 * in a bundled error page. The progress bar is shown when a navigation is intercepted and hidden
 * when a page finishes. The back key is remapped by current URL, so some pages jump to an exit or
 * main page instead of stepping back through history.
 */
package com.ralrizo.raafah;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

public class MainActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate; the key handler checks it for null because key events are handled
     * through this field.
     */
    WebView htmlWebView;
    ProgressBar progressBar;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // Installs a VM policy built with no checks enabled, replacing whatever VM policy was
        // active before.
        StrictMode.setVmPolicy(builder.build());
        htmlWebView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        WebSettings webSettings = htmlWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDisplayZoomControls(false);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // A plain WebChromeClient is set alongside the custom WebViewClient below.
        htmlWebView.setWebChromeClient(new WebChromeClient());
        htmlWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Shown here and hidden only in onPageFinished, so the finish event is what clears
                // it.
                progressBar.setVisibility(View.VISIBLE);

                // A match compares the whole URL exactly, so any extra query or fragment falls
                // through to the plain load branch.
                if (url.equals("http://relief-portal.example/app/offline.html")) {
                    view.loadUrl("file:///android_asset/main.html");
                    Toast.makeText(getApplicationContext(), "تم توجيهك بنجاح الى الوضع OFFLINE ...بامكانك الان التصفح دون الحاجة للانترنت ", Toast.LENGTH_LONG).show();
                } else if (url.equals("file:///android_asset/exit4.html")) {
                    Toast.makeText(getApplicationContext(), "تم اغلاق تطبيق الرأفة ", Toast.LENGTH_LONG).show();
                    // No page is loaded on this branch; the activity closes instead.
                    finish();
                } else {
                    view.loadUrl(url);
                }


                // Returning true tells the WebView not to load the URL itself, so every navigation
                // here happens only through the explicit loadUrl calls above, or not at all.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                if (htmlWebView.getUrl().contains("logout.php")) {
                }


            }




            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The failing page is replaced with the bundled error page before the default
                // handling runs.
                view.loadUrl("file:///android_asset/interneterror.html");

                Toast.makeText(getApplicationContext(), "نعتذر عن الازعاج", Toast.LENGTH_LONG).show();

                super.onReceivedError(view, errorCode, description, failingUrl);
            }


        });

        htmlWebView.loadUrl("file:///android_asset/wellcom.html");
        Toast.makeText(getApplicationContext(), "شكرا لاستخدامك تطبيق الرأفة", Toast.LENGTH_LONG).show();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        String thisurl;

        if ((keyCode == KeyEvent.KEYCODE_BACK) && htmlWebView != null) {
            if (htmlWebView.canGoBack()) {

                // Read only once history exists, then matched exactly against the pages that get
                // special back handling.
                thisurl = htmlWebView.getUrl();

                if (thisurl.equals("http://relief-portal.example/app/main.php")) {
                    htmlWebView.loadUrl("file:///android_asset/exit.html");

                } else if (thisurl.equals("http://relief-portal.example/app/online.php")) {
                    htmlWebView.loadUrl("file:///android_asset/main.html");



                } else if (thisurl.equals("file:///android_asset/main.html")) {
                    Toast.makeText(getApplicationContext(), "تم اغلاق تطبيق الرأفة ", Toast.LENGTH_LONG).show();

                    finish();

                } else {
                    htmlWebView.goBack();
                }

                // Consumes the back key whenever history exists, so the default handling is
                // skipped for every one of those branches.
                return true;
            }
            // Back with no history returns to the offline main page; other keys keep the page
            htmlWebView.loadUrl("file:///android_asset/main.html");
        }
        // Reached for any key other than back, and for back when there is no history after the
        // main page has been loaded.
        return super.onKeyDown(keyCode, event);
    }


}
