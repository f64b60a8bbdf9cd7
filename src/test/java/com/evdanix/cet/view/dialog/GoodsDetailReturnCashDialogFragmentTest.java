/*
 * Shows the consult bubble dialog fragment over a bare FragmentActivity and checks several things.
 * Its window sits at the bottom right without focus, and a second show call adds no second
 * fragment. Tapping the consult area raises the expected toast, and dismiss closes the dialog.
 */
package com.evdanix.cet.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.evdanix.design.R;
import com.evdanix.ssx.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J6: the consult bubble (GoodsDetailReturnCashDialogFragment) shown through its public calls. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailReturnCashDialogFragmentTest {

    @Test
    public void bubbleShowsBottomRightWithoutFocusAndTapsConsult() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GoodsDetailReturnCashDialogFragment bubble = GoodsDetailReturnCashDialogFragment.Companion.newInstance();
        bubble.show(host.getSupportFragmentManager(), "consult");
        TestApp.waitFor("bubble", () -> bubble.getDialog() != null && bubble.getDialog().isShowing());
        // show is called again with the same tag while the bubble is up; after the main looper
        // idles, the fragment manager must still hold exactly one fragment.
        bubble.show(host.getSupportFragmentManager(), "consult");
        ShadowLooper.idleMainLooper();

        assertEquals(1, host.getSupportFragmentManager().getFragments().size());
        Dialog dialog = bubble.getDialog();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        assertEquals(Gravity.BOTTOM | Gravity.RIGHT, lp.gravity);
        // FLAG_NOT_FOCUSABLE keeps the bubble's window from taking key input focus away from the
        // host screen.
        assertTrue((lp.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);

        dialog.findViewById(R.id.rl_consult).performClick();
        TestApp.waitFor("toast", () -> "跳转到小程序".equals(toastText()));

        bubble.dismiss();
        TestApp.waitFor("dismiss", () -> !bubble.isAdded());
        assertFalse(dialog.isShowing());
    }

    /** The text of the latest toast (the app's ToastUtils shows it in a view of its own). */
    private static String toastText() {
        // Reads the android.R.id.message view of the latest toast and returns null when no toast
        // has been shown or its view has no such id.
        android.widget.Toast toast = ShadowToast.getLatestToast();
        android.widget.TextView text = toast == null ? null : toast.getView().findViewById(android.R.id.message);
        return text == null ? null : text.getText().toString();
    }
}
