// Stand-in for the customer-service chat module (not served): a plain chat/consult page (a WebView on the "url" extra, sent to app.api.host when set).
package com.evdanix.xn;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evdanix.ssx.R;

import cn.xiaoneng.uiapi.Ntalker;
import pay.webview.PayWebActivity;

public class XnWebViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setId(R.id.xn_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = PayWebActivity.toApiHost(getIntent().getStringExtra("url"));
        if (!TextUtils.isEmpty(url)) webView.loadUrl(url);
        Ntalker.getExtendInstance().message().markAllRead();
    }
}
