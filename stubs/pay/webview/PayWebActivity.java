// Stand-in for the pay SDK (not served): a plain pay/shop page (a WebView on the "url" extra, sent to app.api.host when set); a purchase answers unpaid unless a test allows it.
package pay.webview;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.evdanix.ssx.R;

import pay.clientZfb.paypost.creater.DuiaCallBack;
import pay.clientZfb.paypost.creater.PayCreater;

public class PayWebActivity extends FragmentActivity {
    private WebView webView;
    private String url;
    private String urlType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = toApiHost(getIntent().getStringExtra("url"));
        urlType = getIntent().getStringExtra("urlType");
        webView = new WebView(this);
        webView.setId(R.id.pay_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new Bridge(), "DuiaPay");
        setContentView(webView);
        if (!TextUtils.isEmpty(url)) webView.loadUrl(url);
    }

    /** The URL with its scheme and host replaced by app.api.host when that is set (path and query unchanged). */
    public static String toApiHost(String url) {
        String host = System.getProperty("app.api.host");
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(host)) return url;
        Uri u = Uri.parse(url);
        String rest = u.getEncodedPath() == null ? "" : u.getEncodedPath();
        if (u.getEncodedQuery() != null) rest += "?" + u.getEncodedQuery();
        return host.replaceAll("/+$", "") + rest;
    }

    public String getUrl() {
        return url;
    }

    /** The page's "pay" button: unpaid (no payment provider here) unless a test allowed purchases. */
    public boolean pay(String orderNum) {
        DuiaCallBack cb = PayCreater.getInstance().callBack;
        if (!PayCreater.isPurchaseAllowed()) {
            Toast.makeText(this, R.string.pay_unpaid, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (PayCreater.getInstance().isBookPay()) cb.payBookSuccess(orderNum);
        Bundle b = new Bundle();
        b.putString("orderNum", orderNum);
        b.putString("urlType", urlType);
        cb.operateBookSuccess(b);
        return true;
    }

    @Override
    public void onBackPressed() {
        if (PayCreater.getInstance().isBookPay()
                && !PayCreater.getInstance().callBack.bookCanBack(new BookInfo(this, url, urlType), this)) {
            return;
        }
        goBack();
    }

    /** Back without asking the app again: the previous page, or the page closes. */
    void goBack() {
        if (webView.canGoBack()) webView.goBack();
        else finish();
    }

    private class Bridge {
        @JavascriptInterface
        public void pay(final String orderNum) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PayWebActivity.this.pay(orderNum);
                }
            });
        }

        @JavascriptInterface
        public void login(final String feedbackJson) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PayCreater.getInstance().callBack.jumpToLogin(PayWebActivity.this, feedbackJson);
                }
            });
        }
    }
}
