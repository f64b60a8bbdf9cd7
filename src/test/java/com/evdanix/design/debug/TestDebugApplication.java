package com.evdanix.design.debug;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.puwmanager.PopupManager;

import com.evdanix.ssx.TestApp;
import com.example.welcome_banner.ADNetHelper;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

/**
 * The Application under test (Robolectric takes Test&lt;Application&gt; from the same package): ARouter,
 * LocalBroadcastManager, the default EventBus, the PopupManager and the ad client (ADNetHelper, which reads its
 * Application's preferences) keep state in statics that outlive one test's Application (screens of an earlier test
 * stay subscribed, its popup stays current), so they start afresh for each one, and so does the stand-in server's data.
 */
public class TestDebugApplication extends DebugApplication {
    @Override
    public void onCreate() {
        ARouter.openDebug();
        try {
            ARouter.getInstance().destroy();
        } catch (RuntimeException notStartedYet) {
            // the first test of the run: nothing to reset
        }
        try {
            field(LocalBroadcastManager.class, "mInstance").set(null, null);
            LocalBroadcastManager.getInstance(this);
            field(EventBus.class, "defaultInstance").set(null, null);
            ((java.util.List<?>) field(PopupManager.class, "queue").get(PopupManager.getInstance())).clear();
            field(PopupManager.class, "current").set(PopupManager.getInstance(), null);
            field(ADNetHelper.class, "instance").set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        TestApp.resetServer();
        super.onCreate();
    }

    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Work a test left running (answers on their way to the main thread, requests on their way to the server) lands while its screens are alive, not in the next test's start. */
    @Override
    public void onTerminate() {
        for (int quiet = 0, i = 0; quiet < 3 && i < 40; i++) {
            try {
                ShadowLooper.idleMainLooper();
            } catch (RuntimeException onClosedScreens) {
                break;  // the test has closed the screens this work was for; what is left is dropped with the looper
            }
            quiet = ShadowLooper.shadowMainLooper().isIdle() ? quiet + 1 : 0;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        TestApp.settleServer();
        super.onTerminate();
    }
}
