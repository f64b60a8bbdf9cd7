// Stand-in for the sign-in SDK (not served): sets up sign-in at app start (restores the saved session).
package duia.duiaapp.login.core.helper;

public class LoginInitHelper {
    private static final LoginInitHelper instance = new LoginInitHelper();

    public static LoginInitHelper getInstance() {
        return instance;
    }

    public void init() {
        LoginManager.getInstance().init();
    }
}
