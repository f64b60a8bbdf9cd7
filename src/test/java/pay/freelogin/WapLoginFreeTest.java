/*
 * Checks the URLs WapLoginFreeUtis builds from PayCreater's shared settings: environment, DES key
 * and H5 prefix. The first test serialises a WapLoginFree with Gson and builds the auto-login URL.
 * It checks that both query parameters are DES-encrypted with the set key, then fetches the page
 * from the test server. The second test checks which host each environment, prefix or explicit
 * native URL yields. PayCreater is a single shared instance whose fields the tests overwrite, so
 * the values read when the test object is created are put back after each test.
 */
package pay.freelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.evdanix.ssx.TestApp;
import com.evdanix.tool_core.helper.ApiHostHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import pay.clientZfb.paypost.creater.PayCreater;

@RunWith(RobolectricTestRunner.class)
public class WapLoginFreeTest {
    private final PayCreater pay = PayCreater.getInstance();
    /**
     * Read when the test object is created, before any test changes them.
     */
    private final String env = pay.api_env, key = pay.EncryptKey, prefix = pay.H5_Prefix;

    @After
    public void restorePaySettings() {
        pay.api_env = env;
        pay.EncryptKey = key;
        pay.H5_Prefix = prefix;
    }

    private static String fetch(String url) throws Exception {
        // The URL goes through ApiHostHelper.rewriteUrl before the connection opens; the body is
        // read whole as UTF-8.
        HttpURLConnection c = (HttpURLConnection) new URL(ApiHostHelper.rewriteUrl(url)).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void autoLoginUrlCarriesTheEncryptedUserAndPageAndOpensTheSignInPage() throws Exception {
        // Called only to have the test server ready for the fetch below.
        TestApp.server();
        pay.api_env = "release";
        pay.EncryptKey = "k3y-2024";
        // An empty prefix leaves the host to the environment, here release.
        pay.H5_Prefix = "";
        WapLoginFree page = new WapLoginFree();
        page.setUrlType("67");
        page.setUserId("12");
        page.setAppType(8);
        // The bean's Gson JSON is the page parameter that is encrypted into p.
        String param = new Gson().toJson(page);
        JsonObject json = new Gson().fromJson(param, JsonObject.class);
        assertEquals("67", json.get("urlType").getAsString());
        assertEquals(8, json.get("appType").getAsInt());

        Uri url = Uri.parse(WapLoginFreeUtis.getWapLoginFreeUrl("12", param));
        // With the query dropped, what remains is the release host and path.
        assertEquals("https://sso.eduplat.example/mobile/autoLogin", url.buildUpon().clearQuery().build().toString());
        // u carries the encrypted user id and p the encrypted JSON, both under the key set above.
        assertEquals(Encrypt.encryptBasedDes("12", "k3y-2024"), url.getQueryParameter("u"));
        assertEquals(Encrypt.encryptBasedDes(param, "k3y-2024"), url.getQueryParameter("p"));

        String html = fetch(url.toString());
        // The served sign-in page must echo the encrypted user value.
        assertTrue(html.contains("Sign-in") && html.contains(url.getQueryParameter("u")));
    }

    @Test
    public void hostFollowsTheEnvironmentUnlessAPrefixOrNativeUrlIsGiven() {
        // The string "null" as prefix also leaves the host to the environment.
        pay.H5_Prefix = "null";
        pay.api_env = "test";
        assertTrue(WapLoginFreeUtis.getWapLoginFreeUrl("1", "{}").startsWith(WapLoginFreeUtis.WAP_LOGIN_FREE_TEST + "?u="));
        assertTrue(WapLoginFreeUtis.getWapLoginFreeUrl("{}").startsWith(WapLoginFreeUtis.WAP_LOGIN_TEST + "?p="));
        // The pay notify URL follows the environment too.
        assertEquals("http://pay.test.eduplat.example/alipayApp/appNotify", WapLoginFreeUtis.getPayNotifyUrl());
        pay.api_env = "rdtest";
        assertTrue(WapLoginFreeUtis.getWapLoginFreeUrl("1", "{}").startsWith(WapLoginFreeUtis.WAP_LOGIN_FREE_RDTEST + "?u="));
        assertEquals("https://item.rd.eduplat.example/c/77.html?os=0&appType=998", WapLoginFreeUtis.getShareUrl("77"));
        pay.api_env = "unknown";
        // An unrecognised environment falls back to the release host.
        assertTrue(WapLoginFreeUtis.getWapLoginFreeUrl("1", "{}").startsWith(WapLoginFreeUtis.WAP_LOGIN_FREE_RELEASE + "?u="));

        // A real prefix overrides the environment.
        pay.H5_Prefix = "https://h5.example/login";
        assertTrue(WapLoginFreeUtis.getWapLoginFreeUrl("1", "{}").startsWith("https://h5.example/login?u="));
        // An explicit native URL wins over the prefix; an empty one falls back to the prefix.
        assertTrue(WapLoginFreeUtis.getWapLoginFreeUrl("1", "{}", "https://native.example/in").startsWith("https://native.example/in?u="));
        assertTrue(WapLoginFreeUtis.getWapLoginFreeUrl("1", "{}", "").startsWith("https://h5.example/login?u="));
    }
}
