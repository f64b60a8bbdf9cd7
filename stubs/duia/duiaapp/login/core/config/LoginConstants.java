// Stand-in for the sign-in SDK (not served): values the app reads (appType, set by LoginInitializer) and the login-success broadcast.
package duia.duiaapp.login.core.config;

public class LoginConstants {
    public static int appType;
    /** Broadcast (to this package) after a sign-in, with the login screen's "scheme" bundle. */
    public static final String ACTION_LOGIN_SUCCESS = "duia.duiaapp.login.LOGIN_SUCCESS";
}
