// Stand-in for the sign-in SDK (not served): the app's sign-in settings (main activity to open after sign-in, app type, env).
package duia.duiaapp.login.core.helper;

import android.app.Application;

public class LoginConfigBuilder {
    int appType;
    String apiEnv = "release";
    String appName;
    Application application;
    String mainActivity;
    int loginStyle;
    boolean showBack;
    boolean weChatLogin;
    String wxAppId;
    String wxAppSecret;
    boolean showPrivacy;
    boolean showRegister;

    public static LoginConfigBuilder create() {
        return new LoginConfigBuilder();
    }

    public LoginConfigBuilder setAppType(int appType) { this.appType = appType; return this; }
    public LoginConfigBuilder setApiEnv(String apiEnv) { this.apiEnv = apiEnv; return this; }
    public LoginConfigBuilder setAppName(String appName) { this.appName = appName; return this; }
    public LoginConfigBuilder setApplication(Application application) { this.application = application; return this; }
    public LoginConfigBuilder setMainActivity(String mainActivity) { this.mainActivity = mainActivity; return this; }
    public LoginConfigBuilder setLoginStyle(int loginStyle) { this.loginStyle = loginStyle; return this; }
    public LoginConfigBuilder setShowBack(boolean showBack) { this.showBack = showBack; return this; }
    public LoginConfigBuilder setShowPrivacy(boolean showPrivacy) { this.showPrivacy = showPrivacy; return this; }
    public LoginConfigBuilder setShowRegister(boolean showRegister) { this.showRegister = showRegister; return this; }

    public LoginConfigBuilder setWeChatLogin(boolean weChatLogin, String wxAppId, String wxAppSecret) {
        this.weChatLogin = weChatLogin;
        this.wxAppId = wxAppId;
        this.wxAppSecret = wxAppSecret;
        return this;
    }

    public String getMainActivity() { return mainActivity; }
    public String getAppName() { return appName; }
    public boolean isShowBack() { return showBack; }
}
