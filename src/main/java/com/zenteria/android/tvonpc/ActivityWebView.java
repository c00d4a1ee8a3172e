/*
 * Loads the page given by the "chUrl" extra into a full-screen WebView with JavaScript, DOM
 * storage and file access enabled. Without that extra the view stays blank. Any failure while
 * setting it up is only logged.
 */
package com.zenteria.android.tvonpc;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class ActivityWebView extends AppCompatActivity {
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        try {
            // getExtras() returns null when the activity was started without extras. The resulting
            // NullPointerException is caught below, so the page stays empty and nothing is shown
            // to the user.
            if (getIntent().getExtras().containsKey("chUrl")) {
                String chUrl = getIntent().getExtras().getString("chUrl");
                WebView webView = findViewById(R.id.webView);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setHorizontalScrollBarEnabled(false);
                webView.getSettings().setDomStorageEnabled(true);
                webView.getSettings().setBuiltInZoomControls(false);
                // A default WebChromeClient gives browser-level page events, such as JavaScript
                // dialogs and progress updates, a handler.
                webView.setWebChromeClient(new WebChromeClient());
                webView.getSettings().setAllowFileAccess(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // From API 21 the WebView blocks mixed content by default. Compatibility mode
                    // lets an https page load some http subresources, such as media.
                    webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                }
                webView.loadUrl(chUrl);
            }
        } catch (Exception e) {
            Log.e("ActivityWebView", e.toString());
            return;
        }
    }
}
