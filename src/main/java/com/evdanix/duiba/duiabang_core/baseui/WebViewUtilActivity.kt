/*
 * Shows a single web view built in code as the whole screen, loading the URL passed under the url
 * extra; start is the way in. Back steps through the page history before closing, and onDestroy
 * hands the view to WebViewUtil for teardown.
 */
package com.evdanix.duiba.duiabang_core.baseui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.evdanix.duiba.base_core.util.WebViewUtil
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

/** Opens a web page (a link from a forum page) in a plain web view. */
class WebViewUtilActivity : RxAppCompatActivity() {

    private var webView: WebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val web = WebView(this)
        webView = web
        setContentView(web)
        WebViewUtil().settingX5WebView(web)
        // A plain WebViewClient keeps followed links inside this view instead of handing them to
        // another app.
        web.webViewClient = WebViewClient()
        intent.getStringExtra(EXTRA_URL)?.let { web.loadUrl(it) }
    }

    override fun onBackPressed() {
        if (webView?.canGoBack() == true) webView?.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        WebViewUtil().destroyWebView(webView)
        super.onDestroy()
    }

    companion object {
        const val EXTRA_URL = "url"

        @JvmStatic
        fun start(context: Context, url: String) {
            val intent = Intent(context, WebViewUtilActivity::class.java).putExtra(EXTRA_URL, url)
            // A non-Activity context needs NEW_TASK, or startActivity throws.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
