package com.evdanix.ssx.app_ssx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.ssx.R;
import com.evdanix.ssx.TestApp;
import com.evdanix.ssx.app_main.splash.SplashDesignActivity;
import com.evdanix.ssx.app_ssx.ui.main.SSXMainActivity;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.utils.AppInitializer;
import com.evdanix.ssx.lib_common.utils.AppointmentStore;
import com.evdanix.puwmanager.PopupManager;
import com.evdanix.tool_core.helper.PrivacyHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** What the app_ssx tests share: the main shell after sign-in, the texts a screen shows, the next screen started. */
public final class Screens {
    private Screens() {
    }

    /** Starts the app from its launcher as on a fresh install: agrees to the terms; the splash keeps the sku list and its first sku. */
    public static void launch() {
        TestApp.server();
        PopupManager.getInstance().release();  // a popup of an earlier test's screen would hold the queue
        PrivacyHelper.setPrivacyAgreed(false);
        SplashDesignActivity splash = Robolectric.buildActivity(SplashDesignActivity.class, new Intent()).setup().get();
        TestApp.waitFor("the terms", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.login_privacy_agree).performClick();
        TestApp.waitFor("the splash to go on", splash::isFinishing);
    }

    /** Signs in as the given user and opens the main activity the sign-in screen starts. */
    public static SSXMainActivity mainAfterSignIn(String mobile, String password) {
        // bookings of an earlier test stay in memory (the store outlives the Application): dropped as at sign-out
        AppointmentStore.getInstance().clear();
        AppInitializer.getInstance().init(RuntimeEnvironment.getApplication(), AppConfig.getInstance().getSdkConfig());  // as the splash does
        Activity login = TestApp.signIn(mobile, password);
        Intent next = shadowOf(login).getNextStartedActivity();
        SSXMainActivity main = Robolectric.buildActivity(SSXMainActivity.class, next).setup().get();
        TextView subject = main.findViewById(R.id.ssx_home_tv_current_subject);
        TestApp.waitFor("the sku list and the chosen sku's home", () -> subject.getText().length() > 0);
        return main;
    }

    /** The texts of the visible text views under the view, in order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The first visible view under root showing the text (null: none). */
    public static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the first visible view showing the text, or the nearest parent that takes taps. */
    public static void tap(View root, String text) {
        View v = withText(root, text);
        if (v == null) throw new AssertionError("nothing shows " + text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    /** The class name of the next activity started from the activity or the application (null: none). */
    public static String nextStarted(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }
}
