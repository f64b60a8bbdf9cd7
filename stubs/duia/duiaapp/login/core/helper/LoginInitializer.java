// Stand-in for the sign-in SDK (not served): takes the app's sign-in settings, publishes env/appType and restores the saved session.
package duia.duiaapp.login.core.helper;

import android.app.Application;
import android.content.Context;

import duia.duiaapp.login.core.config.LoginConstants;

public class LoginInitializer {
    private static final LoginInitializer instance = new LoginInitializer();
    private LoginConfigBuilder config = new LoginConfigBuilder();
    private Context context;

    public static LoginInitializer getInstance() {
        return instance;
    }

    public void init(LoginConfigBuilder builder) {
        config = builder;
        if (builder.application != null) context = builder.application;
        if (builder.apiEnv != null) LoginEnvConfig.env = builder.apiEnv;
        LoginConstants.appType = builder.appType;
        LoginManager.getInstance().init();
    }

    public LoginConfigBuilder getConfig() {
        return config;
    }

    /** The application given in the settings, else the running application. */
    public Context getContext() {
        if (context == null) {
            try {
                context = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (Exception ignored) {
            }
        }
        return context;
    }
}
