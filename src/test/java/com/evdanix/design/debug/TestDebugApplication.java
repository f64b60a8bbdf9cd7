package com.evdanix.design.debug;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;

import com.evdanix.ssx.TestApp;
import com.example.welcome_banner.ADNetHelper;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * The Application under test (Robolectric takes Test&lt;Application&gt; from the same package): ARouter,
 * LocalBroadcastManager, the default EventBus and the ad client (ADNetHelper, which reads its Application's
 * preferences) keep state in statics that outlive one test's Application (screens of
 * an earlier test stay subscribed), so they start afresh for each one, and so does the stand-in server's data.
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
            Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
            LocalBroadcastManager.getInstance(this);
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            Field ads = ADNetHelper.class.getDeclaredField("instance");
            ads.setAccessible(true);
            ads.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        TestApp.resetServer();
        super.onCreate();
    }
}
