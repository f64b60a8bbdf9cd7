// Stand-in for the sign-in SDK (not served): the API environment the app configured ("release" until LoginInitializer sets it).
package duia.duiaapp.login.core.helper;

public class LoginEnvConfig {
    public static String env = "release";
}
