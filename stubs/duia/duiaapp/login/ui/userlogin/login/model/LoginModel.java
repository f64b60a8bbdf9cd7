// Stand-in for the sign-in SDK (not served): signs in against the API server (POST <app.api.host>/users/login, form mobile+password) off the main thread, and signs out.
package duia.duiaapp.login.ui.userlogin.login.model;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import duia.duiaapp.login.core.helper.LoginManager;
import duia.duiaapp.login.core.model.UserInfoEntity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class LoginModel {
    public interface LogoutCallback {
        void onSuccess();
    }

    private static final LoginModel instance = new LoginModel();

    public static LoginModel getInstance() {
        return instance;
    }

    static class LoginResult {
        int state;
        String stateInfo;
        UserInfoEntity resInfo;
    }

    /** Answers on the main thread: onSuccess after the user is saved, or onFailure with the server's (or the network's) message. */
    public void login(final String mobile, final String password, final LoginManager.LoginCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserInfoEntity user = null;
                String error;
                try {
                    LoginResult r = post(mobile, password);
                    if (r != null && r.state == 0 && r.resInfo != null) {
                        user = r.resInfo;
                        user.password = password;
                        LoginManager.getInstance().saveUser(user);
                        error = null;
                    } else {
                        error = r == null || r.stateInfo == null ? "login failed" : r.stateInfo;
                    }
                } catch (Exception e) {
                    error = "network error: " + e.getMessage();
                }
                final UserInfoEntity signedIn = user;
                final String message = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (signedIn != null) callback.onSuccess(signedIn);
                        else callback.onFailure(message);
                    }
                });
            }
        }, "login").start();
    }

    private LoginResult post(String mobile, String password) throws Exception {
        String host = System.getProperty("app.api.host");
        if (host == null || host.isEmpty()) throw new IllegalStateException("app.api.host is not set");
        HttpURLConnection c = (HttpURLConnection) new URL(host.replaceAll("/+$", "") + "/users/login").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setConnectTimeout(10000);
        c.setReadTimeout(10000);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        byte[] body = ("mobile=" + URLEncoder.encode(mobile, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8")).getBytes("UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body);
        }
        int code = c.getResponseCode();
        try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
            if (in == null) throw new IllegalStateException("HTTP " + code);
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            return new Gson().fromJson(buf.toString("UTF-8"), LoginResult.class);
        } finally {
            c.disconnect();
        }
    }

    /** Forgets the signed-in user at once, then reports. */
    public void logout(LogoutCallback callback) {
        LoginManager.getInstance().clearUser();
        if (callback != null) callback.onSuccess();
    }
}
