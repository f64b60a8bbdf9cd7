/*
 * Starts the main shell on tab 0, waits until the server's category labels are in the row, then
 * taps entries. It taps the parent of each matching text view, that is the row item, and checks
 * which activity the tap starts. Shells are closed after every test.
 */
package com.evdanix.design.adapters;

import static com.evdanix.design.activity.MainActivityTest.start;
import static com.evdanix.design.activity.MainActivityTest.withText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.evdanix.design.R;
import com.evdanix.design.activity.ForumDianTaiActivity;
import com.evdanix.design.activity.MainActivity;
import com.evdanix.design.activity.MainActivityTest;
import com.evdanix.duiba.luntan.topiclist.view.FiltrateSearchResultActivity;
import com.evdanix.ssx.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The category row of the home tab: the radio entry and the server's labels. */
@RunWith(RobolectricTestRunner.class)
public class CategoryAdapterTest {

    @After
    public void close() {
        MainActivityTest.closeShells();
    }

    @Test
    public void radioOpensTheRadioForumAndALabelItsTopics() {
        MainActivity a = start(0);
        View row = a.findViewById(R.id.rv_category);
        // The labels arrive from the server asynchronously, so the taps wait for them.
        TestApp.waitFor("the categories", () -> withText(row, "Exam experience") != null);
        ((View) withText(row, "电台").getParent()).performClick();
        // getNextStartedActivity removes the intent it returns, so the next read sees only the
        // label's intent.
        assertEquals(ForumDianTaiActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        ((View) withText(row, "Exam experience").getParent()).performClick();
        Intent label = shadowOf(a).getNextStartedActivity();
        assertEquals(FiltrateSearchResultActivity.class.getName(), label.getComponent().getClassName());
        // The label passes its value under KEY_VALUE and a type of 1 under KEY_TYPE.
        assertEquals("experience", label.getStringExtra(FiltrateSearchResultActivity.KEY_VALUE));
        assertEquals(1, label.getIntExtra(FiltrateSearchResultActivity.KEY_TYPE, 0));
    }
}
