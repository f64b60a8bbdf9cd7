// Stand-in for the sign-in SDK (not served): posted when the user refuses the privacy terms; the splash screens end the app on it.
package duia.duiaapp.login.core.view;

public class AppExitEvent {
}
