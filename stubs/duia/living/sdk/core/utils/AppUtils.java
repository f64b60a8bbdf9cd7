// Stand-in for the live-class SDK (not served): facts about the running app.
package duia.living.sdk.core.utils;

public class AppUtils {
    public static String getPackageName() {
        return LivingJumpAppUtils.getApplication().getPackageName();
    }
}
