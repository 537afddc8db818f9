/*
 * A web page screen with the default toolbar and search hidden. JavaScript is enabled, a plain
 * WebViewClient keeps link loads in the view, and the chrome client copies each received page
 * title into the toolbar title.
 */
package com.pelmenex.module.vrmidia;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelmenex.R;
import com.pelmenex.common.base.VRBaseActivity;

/**
 * Shows the web page named by the "url" extra. Links open inside the page view and the back key
 * goes back through the page history first.
 */
public class WebViewActivity extends VRBaseActivity {
    private WebView webView;

    @Override
    protected boolean showBackButton() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initToolbarDefault();
        setSearchVisible(false);

        webView = (WebView) findViewById(R.id.wv_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitleText(title);
            }
        });
        // Without the extra, nothing is loaded and the view stays blank.
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Each back press steps one page back; the activity's default back runs only when there is
        // no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
