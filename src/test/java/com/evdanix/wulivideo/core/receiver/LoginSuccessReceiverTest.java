/*
 * Checks that a study sign-in started from the video module while the video tab is showing ends in
 * a ReceiveSuccessDialog. The sign-in goes through the real LoginActivity against the test server,
 * after setup has signed out. The dialog is searched for among the child fragments of the shell's
 * fragments.
 */
package com.evdanix.wulivideo.core.receiver;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.evdanix.design.activity.MainActivity;
import com.evdanix.ssx.TestApp;
import com.evdanix.wulivideo.VideoScreens;
import com.evdanix.wulivideo.dialog.ReceiveSuccessDialog;
import com.evdanix.wulivideo.helper.LoginLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;
import duia.duiaapp.res.R;

@RunWith(RobolectricTestRunner.class)
public class LoginSuccessReceiverTest {

    @Before
    public void signedOut() {
        // Only the shared login flag is cleared; the test server's data is left as it is.
        VideoScreens.signOut();
    }

    /** A sign-in started from the video module's study entry ends in the collect dialog on the video tab. */
    @Test
    public void studySignInShowsCollectDialogOnVideoTab() {
        MainActivity main = VideoScreens.startMain();
        VideoScreens.openVideoTab(main);
        LoginLauncher.startStudyLogin("other", "r_dspplzc_otherregister");
        // Robolectric records the start without launching it, so LoginActivity is built from this
        // intent.
        Intent toLogin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(com.evdanix.ssx.R.id.login_et_mobile)).setText("13800000001");
        ((EditText) login.findViewById(com.evdanix.ssx.R.id.login_et_password)).setText("secret1");
        login.findViewById(com.evdanix.ssx.R.id.login_btn_login).performClick();
        TestApp.waitFor("collect dialog", () -> dialog(main) != null);
    }

    static Fragment dialog(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // A child fragment manager of a fragment that is not attached throws, so only added
            // fragments are searched.
            if (!f.isAdded()) continue;
            for (Fragment c : f.getChildFragmentManager().getFragments()) if (c instanceof ReceiveSuccessDialog) return c;
        }
        // Null until the dialog appears, which is what the wait above polls for.
        return null;
    }
}
