/*
 * Activity that shows one web page in a WebView under a title bar with a back button. It reads the
 * URL and title from intent extras, enables JavaScript, and keeps navigation inside the WebView.
 */
package com.evdanix.tool_core.waplogin;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evdanix.tool_core.helper.ApiHostHelper;

import duia.duiaapp.res.R;

/**
 * Plain web page screen: the URL from the extra "extra_url" (or "htmlUrl"), the title from
 * "extra_title" (or "title"). With the API-host setting the page is loaded from that host, path unchanged.
 */
public class NormalWebViewActivity extends AppCompatActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tc_activity_normal_webview);
        String url = extra("extra_url", "htmlUrl");
        String title = extra("extra_title", "title");
        ((TextView) findViewById(R.id.tc_web_title)).setText(title);
        findViewById(R.id.tc_web_back).setOnClickListener(v -> onBackPressed());
        webView = findViewById(R.id.tc_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a WebViewClient, tapped links would open outside this screen.
        webView.setWebViewClient(new WebViewClient());
        // With no URL, the WebView stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(ApiHostHelper.rewriteUrl(url));
        }
    }

    private String extra(String key, String fallbackKey) {
        String value = getIntent().getStringExtra(key);
        // The fallback key is used when the first key is missing or empty; if both are absent, the
        // result is null.
        return TextUtils.isEmpty(value) ? getIntent().getStringExtra(fallbackKey) : value;
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page history and leaves the screen only when there is none.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
