package com.evdanix.ssx.app_ssx.ui.collection;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.evdanix.ssx.R;
import com.evdanix.ssx.TestApp;
import com.evdanix.ssx.app_ssx.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MyInvitationActivityTest {

    /** User 12 posted topic 1702 and collected topic 1704: the posts tab shows the first, the collections tab the second. */
    @Test
    public void bothTabsListTheUsersTopics() {
        Screens.mainAfterSignIn("13800000001", "secret1");  // the sku (and its forum group 101) is chosen there
        ActivityController<MyInvitationActivity> screen = Robolectric.buildActivity(MyInvitationActivity.class).setup();
        switchTabs(screen.get());
        // recreated (a rotation, a restored process), it keeps one copy of each tab, so the tabs still switch
        screen.recreate();
        switchTabs(screen.get());
    }

    private static void switchTabs(MyInvitationActivity a) {
        View root = a.getWindow().getDecorView();
        TestApp.waitFor("my posts", () -> Screens.withText(root, "Looking for a study group (evenings)") != null);
        assertNull(Screens.withText(root, "Sign-in challenge: 21 days"));
        a.findViewById(R.id.ssx_my_collect).performClick();
        TestApp.waitFor("my collections", () -> Screens.withText(root, "Sign-in challenge: 21 days") != null);
        assertNull(Screens.withText(root, "Looking for a study group (evenings)"));
    }
}
