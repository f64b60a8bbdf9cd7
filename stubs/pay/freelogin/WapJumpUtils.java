// Stand-in for the pay SDK (not served): builds the goods / book shop / order page URLs (wap host of the pay env + /wap/... path) and opens them in PayWebActivity.
package pay.freelogin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;

import pay.clientZfb.paypost.creater.PayCreater;
import pay.webview.PayWebActivity;

public class WapJumpUtils {

    /** The wap sign-in URL of a page type: the page settings (JSON, with urlType and the user) go encrypted to the sign-in redirect. */
    public static String getWapUrl(String urlType, WapLoginFree wapLoginFree, WapLoginFreeUser user) {
        wapLoginFree.setUrlType(urlType);
        String uid = user == null ? "0" : String.valueOf(user.getUserId());
        wapLoginFree.setUserId(uid);
        return WapLoginFreeUtis.getWapLoginFreeUrl(uid, new Gson().toJson(wapLoginFree));
    }

    public static void jumpToGoodsDetail(Context context, String comId, String scene) {
        open(context, "goods", page("/wap/goods/detail").appendQueryParameter("comId", comId), scene);
    }

    public static void jumpToGoodsDetail(Context context, String comId, String scene, String consultScene, String position, boolean halfScreen) {
        open(context, "goods", page("/wap/goods/detail").appendQueryParameter("comId", comId)
                .appendQueryParameter("consultScene", consultScene).appendQueryParameter("position", position)
                .appendQueryParameter("halfScreen", halfScreen ? "1" : "0"), scene);
    }

    /** A goods page opened from a list: kind and mark (e.g. 0, "1") go to the page as given. */
    public static void jumpToGoodsDetail(Context context, String comId, int kind, String scene, String mark) {
        open(context, "goods", page("/wap/goods/detail").appendQueryParameter("comId", comId)
                .appendQueryParameter("kind", String.valueOf(kind)).appendQueryParameter("mark", mark == null ? "" : mark), scene);
    }

    public static void jumpToGoodsList(Context context, int skuId, String scene) {
        open(context, "goodsList", page("/wap/goods/list").appendQueryParameter("skuId", String.valueOf(skuId)), scene);
    }

    public static void jumpToBookDetail(Context context, String comId, String scene) {
        PayCreater.getInstance().setBookPay(true);
        open(context, "book", page("/wap/book/detail").appendQueryParameter("comId", comId), scene);
    }

    public static void jumpToBookShop(Context context, String skuId, String scene) {
        jumpToBookShop(context, skuId, 1, scene);
    }

    public static void jumpToBookShop(Context context, String skuId, int tab, String scene) {
        PayCreater.getInstance().setBookPay(true);
        open(context, "bookShop", page("/wap/book/shop").appendQueryParameter("skuId", skuId).appendQueryParameter("tab", String.valueOf(tab)), scene);
    }

    public static void jumpToBookOrderListSSX(Context context, boolean wechatService, int skuId) {
        open(context, "bookOrders", page("/wap/book/orders").appendQueryParameter("skuId", String.valueOf(skuId))
                .appendQueryParameter("wechatService", wechatService ? "1" : "0"), "my_index");
    }

    private static Uri.Builder page(String path) {
        String env = PayCreater.getInstance().api_env;
        String redirect = "test".equalsIgnoreCase(env) ? WapLoginFreeUtis.WAP_LOGIN_TEST
                : "rdtest".equalsIgnoreCase(env) ? WapLoginFreeUtis.WAP_LOGIN_RD : WapLoginFreeUtis.WAP_LOGIN_RELEASE;
        Uri base = Uri.parse(redirect);
        return new Uri.Builder().scheme(base.getScheme()).encodedAuthority(base.getEncodedAuthority()).path(path);
    }

    private static void open(Context context, String urlType, Uri.Builder url, String scene) {
        WapLoginFreeUser user = PayCreater.getInstance().callBack.getWapUserInfo();
        url.appendQueryParameter("userId", String.valueOf(user.getUserId()))
                .appendQueryParameter("appType", String.valueOf(PayCreater.getInstance().appType))
                .appendQueryParameter("scene", scene == null ? "" : scene);
        Intent intent = new Intent(context, PayWebActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url.build().toString());
        intent.putExtra("urlType", urlType);
        intent.putExtra("scene", scene);
        context.startActivity(intent);
    }
}
