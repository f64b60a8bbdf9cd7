/*
 * Drives PromoPopup against the server TestApp starts. Each test first builds a host activity that
 * has fetched the online config, then shows popups by config key. One key shows a popup whose
 * button dismisses it and confirms later, one stays hidden, and one is closed without a confirm.
 * The listener adds to a list, so the tests can count confirmations.
 */
package com.evdanix.design.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evdanix.design.R;
import com.evdanix.onlineconfig.core.OnlineConfigManager;
import com.evdanix.ssx.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** J6: PromoPopup shown by its public call, gated by the server's online config; its button confirms. */
@RunWith(RobolectricTestRunner.class)
public class PromoPopupTest {

    @Test
    public void liveClassPopupShowsAndItsButtonConfirms() {
        FragmentActivity host = activityWithConfig();
        List<String> confirmed = new ArrayList<>();
        PromoPopup popup = new PromoPopup(host);
        popup.setListener(() -> confirmed.add("confirm"));
        popup.showPopup(R.drawable.ad_banner_placeholder, host.getWindow().getDecorView(), "Popup_live_class");
        // The popup appears asynchronously after showPopup, so the test polls rather than
        // asserting at once.
        TestApp.waitFor("popup", popup::isShowing);
        assertEquals("公开课预约提醒", ((TextView) popup.getContentView().findViewById(R.id.title1)).getText().toString());

        popup.getContentView().findViewById(R.id.pop_button).performClick();
        // The button dismisses the popup at once, but the listener runs only after a delay, hence
        // the wait that follows.
        assertFalse(popup.isShowing());
        TestApp.waitFor("confirm after the delay", () -> confirmed.size() == 1);
    }

    @Test
    public void configOffKeepsItHiddenAndCloseDismissesWithoutConfirm() {
        FragmentActivity host = activityWithConfig();
        View parent = host.getWindow().getDecorView();
        PromoPopup off = new PromoPopup(host);
        off.showPopup(R.drawable.ad_banner_placeholder, parent, "Popup_course_classes");
        // Runs pending main-thread work, so a show that was only posted would have happened before
        // the check.
        ShadowLooper.idleMainLooper();
        assertFalse(off.isShowing());

        List<String> confirmed = new ArrayList<>();
        PromoPopup gift = new PromoPopup(host);
        gift.setListener(() -> confirmed.add("confirm"));
        gift.showPopup(R.drawable.ad_banner_placeholder, parent, "Popup_gift");
        TestApp.waitFor("gift popup", gift::isShowing);
        gift.getContentView().findViewById(R.id.pop_close).performClick();
        // Advances the main looper by a second, so a delayed confirm would have fired; the
        // empty-list check only means something after this.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(gift.isShowing());
        assertTrue(confirmed.isEmpty());
    }

    /** A host activity once the app has the server's online config. */
    private static FragmentActivity activityWithConfig() {
        TestApp.server();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OnlineConfigManager.getInstance().update(host);
        // Polls until the key the hidden-popup test relies on has a non-empty value. That key must
        // therefore carry a value that turns the popup off, not be absent.
        TestApp.waitFor("online config", () -> !OnlineConfigManager.getInstance().getValue(host, "Popup_course_classes").isEmpty());
        return host;
    }
}
