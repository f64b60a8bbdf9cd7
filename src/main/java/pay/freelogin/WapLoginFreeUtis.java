/*
 * Builds environment-specific URLs for the login-free jump, the payment callback and sharing,
 * reading api_env, EncryptKey and H5_Prefix from the PayCreater singleton. The login URLs pass
 * their inputs through Encrypt.encryptBasedDes under EncryptKey and append the results as the p
 * and, in two overloads, u query parameters. api_env is compared without case against "test",
 * "release" and "rdtest". An unknown value falls back to the release hosts in every method except
 * getShareUrl, where it leaves the prefix empty. PayCreater must be set up with a non-null api_env
 * before any call, because each method calls equalsIgnoreCase on it.
 */
package pay.freelogin;

import pay.clientZfb.paypost.creater.PayCreater;

public class WapLoginFreeUtis {

    /**
     * Redirect hosts used by the one-argument getWapLoginFreeUrl.
     */
    public static final String WAP_LOGIN_RELEASE = "http://sku.eduplat.example/wap/redirect"; // 正式环境
    public static final String WAP_LOGIN_RD = "http://sku.rd.eduplat.example/wap/redirect"; //预上线环境
    public static final String WAP_LOGIN_TEST = "http://sku.test.eduplat.example/wap/redirect";//测试环境

    /**********************************************title 跳转******************************************************/
    public static final String WAP_LOGIN_FREE_RELEASE = "https://sso.eduplat.example/mobile/autoLogin"; // 正式环境
    /**
     * Autologin hosts used by the two- and three-argument overloads when no usable prefix is
     * given.
     */
    public static final String WAP_LOGIN_FREE_RDTEST = "http://sso.rd.eduplat.example/mobile/autoLogin"; //预上线环境
    public static final String WAP_LOGIN_FREE_TEST = "http://sso.test.eduplat.example/mobile/autoLogin";//测试环境

    /**********************************************支付宝 回调地址******************************************************/
    public static final String ZFB_NOTIFY_RELEASE = "http://pay.eduplat.example/"; // 正式环境
    public static final String ZFB_NOTIFY_RDTEST = "http://pay.rd.eduplat.example/"; //预上线环境
    public static final String ZFB_NOTIFY_TEST = "http://pay.test.eduplat.example/";//测试环境

    /**
     * 分享回调
     */
    public static final String API_SERVER_SHARECOMMAND = "https://item.eduplat.example/c/";//正式环境
    public static final String API_SERVER_SHARECOMMAND_RD = "https://item.rd.eduplat.example/c/";//预发布
    public static final String API_SERVER_SHARECOMMAND_TEST = "http://item.test.eduplat.example/c/";//测试环境

    public WapLoginFreeUtis() {
    }

    // wap头地址
    public static String getWapLoginFreeUrl(String param) {
        String url;
        // Only param is encrypted here. The result goes into the single p query parameter, and
        // there is no u parameter in this overload.
        String params = Encrypt.encryptBasedDes(param, PayCreater.getInstance().EncryptKey);
        if (PayCreater.getInstance().api_env.equalsIgnoreCase("test")) {
            url = WAP_LOGIN_TEST + "?p=" + params;
        } else if (PayCreater.getInstance().api_env.equalsIgnoreCase("release")) {
            url = WAP_LOGIN_RELEASE + "?p=" + params;
        } else if (PayCreater.getInstance().api_env.equalsIgnoreCase("rdtest")) {
            url = WAP_LOGIN_RD + "?p=" + params;
        } else {
            // Any other api_env value, for example "dev", gets the release redirect host.
            url = WAP_LOGIN_RELEASE + "?p=" + params;
        }
        return url;
    }

    /**
     * 免登陆地址，H5_Prefix 有效时优先使用，否则按环境选择
     */
    public static String getWapLoginFreeUrl(String uid, String param) {
        // uid and param are encrypted separately with the same EncryptKey and become u and p.
        String url;
        String wapLoginUrl = PayCreater.getInstance().H5_Prefix;
        String key = PayCreater.getInstance().EncryptKey;
        String u = Encrypt.encryptBasedDes(uid, key);
        String p = Encrypt.encryptBasedDes(param, key);
        // H5_Prefix counts as absent when it is null, blank after trimming, or the literal text
        // "null" in any case. Only then is the host picked by environment.
        if (wapLoginUrl == null || wapLoginUrl.trim().length() <= 0 || wapLoginUrl.trim().equalsIgnoreCase("null")) {
            if (PayCreater.getInstance().api_env.equalsIgnoreCase("test")) {
                url = WAP_LOGIN_FREE_TEST + "?u=" + u + "&p=" + p;
            } else if (PayCreater.getInstance().api_env.equalsIgnoreCase("release")) {
                url = WAP_LOGIN_FREE_RELEASE + "?u=" + u + "&p=" + p;
            } else if (PayCreater.getInstance().api_env.equalsIgnoreCase("rdtest")) {
                url = WAP_LOGIN_FREE_RDTEST + "?u=" + u + "&p=" + p;
            } else {
                url = WAP_LOGIN_FREE_RELEASE + "?u=" + u + "&p=" + p;
            }
        } else {
            // A usable prefix is used untrimmed and overrides api_env, so "?u=" is appended
            // straight after it.
            url = wapLoginUrl + "?u=" + u + "&p=" + p;
        }
        return url;
    }


    /**
     * wap头地址，nativeUrl 为空时使用 H5_Prefix
     */
    public static String getWapLoginFreeUrl(String uid, String param, String nativeUrl) {
        String url;
        // When nativeUrl fails CommonUtils.checkString, H5_Prefix takes its place. The same null,
        // blank or "null" test below then decides between that value and the environment host.
        if (!CommonUtils.checkString(nativeUrl)) {
            nativeUrl = PayCreater.getInstance().H5_Prefix;
        }
        String key = PayCreater.getInstance().EncryptKey;
        String u = Encrypt.encryptBasedDes(uid, key);
        String p = Encrypt.encryptBasedDes(param, key);
        if (nativeUrl == null || nativeUrl.trim().length() <= 0 || nativeUrl.trim().equalsIgnoreCase("null")) {
            if (PayCreater.getInstance().api_env.equalsIgnoreCase("test")) {
                url = WAP_LOGIN_FREE_TEST + "?u=" + u + "&p=" + p;
            } else if (PayCreater.getInstance().api_env.equalsIgnoreCase("release")) {
                url = WAP_LOGIN_FREE_RELEASE + "?u=" + u + "&p=" + p;
            } else if (PayCreater.getInstance().api_env.equalsIgnoreCase("rdtest")) {
                url = WAP_LOGIN_FREE_RDTEST + "?u=" + u + "&p=" + p;
            } else {
                url = WAP_LOGIN_FREE_RELEASE + "?u=" + u + "&p=" + p;
            }
        } else {
            url = nativeUrl + "?u=" + u + "&p=" + p;
        }
        return url;
    }

    /**
     * 根据环境获取回调地址
     *
     * @return
     */
    public static String getPayNotifyUrl() {
        String url;
        if (PayCreater.getInstance().api_env.equalsIgnoreCase("test")) {
            // The host constants end in "/", so appending "alipayApp/appNotify" gives a full path
            // with no doubled or missing separator.
            url = ZFB_NOTIFY_TEST + "alipayApp/appNotify";
        } else if (PayCreater.getInstance().api_env.equalsIgnoreCase("release")) {
            url = ZFB_NOTIFY_RELEASE + "alipayApp/appNotify";
        } else if (PayCreater.getInstance().api_env.equalsIgnoreCase("rdtest")) {
            url = ZFB_NOTIFY_RDTEST + "alipayApp/appNotify";
        } else {
            url = ZFB_NOTIFY_RELEASE + "alipayApp/appNotify";
        }
        return url;
    }

    /**
     * 分享地址
     *
     * @return 分享url
     */
    public static String getShareUrl(String shareId) {
        String url;
        String prefix = "";
        // The query part is fixed as os=0 and appType=998 whatever shareId is.
        String shareParam = "?os=" + 0 + "&appType=" + 998;
        if (PayCreater.getInstance().api_env.equalsIgnoreCase("rdtest")) {
            prefix = API_SERVER_SHARECOMMAND_RD;
        } else if (PayCreater.getInstance().api_env.equalsIgnoreCase("test")) {
            prefix = API_SERVER_SHARECOMMAND_TEST;
        } else if (PayCreater.getInstance().api_env.equalsIgnoreCase("release")) {
            prefix = API_SERVER_SHARECOMMAND;
        }
        // For release and shareId "abc", the result is API_SERVER_SHARECOMMAND +
        // "abc.html?os=0&appType=998". A null shareId becomes the text "null" through string
        // joining.
        url = prefix + shareId + ".html" + shareParam;
        return url;
    }
}
