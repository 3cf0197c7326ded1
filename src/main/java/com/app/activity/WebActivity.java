package com.app.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the web page whose address the screen was opened with.
 */
public class WebActivity extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        WebView webView = new WebView(this);
        // With a WebViewClient set, links open inside this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // The address is the text the screen was opened with.
        webView.loadUrl(getParamStr());
    }
}
