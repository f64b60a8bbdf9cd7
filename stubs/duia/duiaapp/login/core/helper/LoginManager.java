// Stand-in for the sign-in SDK (not served): who is signed in, kept in SharedPreferences, and the answers the app asks of it.
package duia.duiaapp.login.core.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import duia.duiaapp.login.core.model.UserInfoEntity;

public class LoginManager {
    public interface LoginCallback {
        void onSuccess(UserInfoEntity user);

        void onFailure(String message);
    }

    private static final String PREFS = "duia_login";
    private static final String KEY_USER = "user";
    private static final LoginManager instance = new LoginManager();
    private static LoginCallback loginCallback;

    private UserInfoEntity user;
    private boolean loaded;

    public static LoginManager getInstance() {
        return instance;
    }

    /** Called by the login screen after each attempt (null: nobody listens). */
    public static void setLoginCallback(LoginCallback callback) {
        loginCallback = callback;
    }

    public static LoginCallback getLoginCallback() {
        return loginCallback;
    }

    /** Re-reads the saved session and tells the callback (if any) whether someone is signed in. */
    public static void checkLogin(LoginCallback callback) {
        LoginManager m = getInstance();
        m.init();
        if (callback == null) return;
        if (m.isLogin()) callback.onSuccess(m.getUserInfo());
        else callback.onFailure("not signed in");
    }

    private SharedPreferences prefs() {
        Context c = LoginInitializer.getInstance().getContext();
        return c == null ? null : c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Restores the saved session. */
    public synchronized void init() {
        SharedPreferences p = prefs();
        if (p == null) return;
        String json = p.getString(KEY_USER, null);
        user = json == null ? null : new Gson().fromJson(json, UserInfoEntity.class);
        loaded = true;
    }

    private synchronized UserInfoEntity current() {
        if (!loaded) init();
        return user;
    }

    public synchronized void saveUser(UserInfoEntity signedIn) {
        user = signedIn;
        loaded = true;
        SharedPreferences p = prefs();
        if (p != null) p.edit().putString(KEY_USER, new Gson().toJson(signedIn)).commit();
    }

    public synchronized void clearUser() {
        user = null;
        loaded = true;
        SharedPreferences p = prefs();
        if (p != null) p.edit().remove(KEY_USER).commit();
    }

    public boolean isLogin() {
        return current() != null;
    }

    /** The same as isLogin (Kotlin callers read it as the property isLoggedIn). */
    public boolean isLoggedIn() {
        return isLogin();
    }

    public UserInfoEntity getUserInfo() {
        return current();
    }

    public int getUserId() {
        UserInfoEntity u = current();
        return u == null ? 0 : u.id;
    }

    public String getUserName() {
        UserInfoEntity u = current();
        return u == null ? "" : u.username;
    }

    public String getNickName() {
        return getUserName();
    }

    public String getMobile() {
        UserInfoEntity u = current();
        return u == null ? "" : u.mobile;
    }

    public String getHeadPic() {
        UserInfoEntity u = current();
        return u == null ? "" : u.picUrl;
    }

    /** The server's sign-in answer carries no token, so there is none to give. */
    public String getToken() {
        return "";
    }

    public boolean isSkuVip(long sku) {
        UserInfoEntity u = current();
        if (u == null) return false;
        for (Integer s : u.getVipSkus()) {
            if (s != null && s == sku) return true;
        }
        return false;
    }

    public boolean isVip() {
        UserInfoEntity u = current();
        return u != null && !u.getVipSkus().isEmpty();
    }

    public boolean hasSkuPermission(int sku) {
        return isSkuVip(sku);
    }
}
