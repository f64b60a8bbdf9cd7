/*
 * Checks the topic-course screen. The helper launches from a fresh install, signs in, picks the
 * third sku on the home list and taps the topic-course entry, answering the intent that would open
 * CourseActivity. Each test builds CourseActivity from that intent and runs the main looper until
 * the list has its banner row and goods row, then checks that tapping the goods opens its pay
 * page, or that entry type 1 scrolls to the goods on a short screen.
 */
package com.evdanix.ssx.app_ssx.ui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ssx.R;
import com.evdanix.ssx.TestApp;
import com.evdanix.ssx.app_ssx.Screens;
import com.evdanix.ssx.app_ssx.ui.main.SSXMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pay.webview.PayWebActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class CourseActivityTest {

    /** Sku 3 ("Project Management") has a topic-course banner and two goods. */
    private static Intent topicCourseOfSku3() {
        Screens.launch();
        SSXMainActivity main = Screens.mainAfterSignIn("13800000001", "secret1");
        RecyclerView skus = main.findViewById(R.id.rv_ssx_home_navi);
        // getChildCount counts laid-out rows, so 3 means every sku is shown; child 2 is the third,
        // sku 3.
        TestApp.waitFor("the sku list", () -> skus.getChildCount() == 3);
        skus.getChildAt(2).performClick();
        TextView subject = main.findViewById(R.id.ssx_home_tv_current_subject);
        TestApp.waitFor("sku 3", () -> "PMP Basics".contentEquals(subject.getText()));
        main.findViewById(R.id.ssx_tv_home_special).performClick();
        // This start is read from the application's queue, not the main activity's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CourseActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void listsGoodsAndBannersAndOpensAGoodsPage() {
        Intent open = topicCourseOfSku3();
        CourseActivity course = Robolectric.buildActivity(CourseActivity.class, open).setup().get();
        RecyclerView list = course.findViewById(R.id.ssx_rv_topic_course);
        // the topic-course banner row, then the goods of course type 1
        TestApp.waitFor("goods and banner", () -> list.getChildCount() == 2 && Screens.withText(list, "PMP bootcamp") != null);
        // Either row 0 holds a banner view or it does not show the goods title, so the goods are
        // not in row 0.
        assertTrue(list.getChildAt(0).findViewById(R.id.banner) != null || Screens.withText(list.getChildAt(0), "PMP bootcamp") == null);
        // On the tall screen nothing scrolls, so the banner row stays first.
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        // Taps the goods title in row 1, or its nearest parent that takes taps.
        Screens.tap(list.getChildAt(1), "PMP bootcamp");
        Intent goods = shadowOf(course).getNextStartedActivity();
        assertEquals(PayWebActivity.class.getName(), goods.getComponent().getClassName());
        assertTrue(goods.getStringExtra("url").contains("/wap/goods/detail?comId=306"));
    }

    /** Opened to show the goods (entry type 1): once goods and banner are both in, the goods sit at the top. */
    @Test
    public void entryTypeOneScrollsToTheGoods() {
        Intent open = topicCourseOfSku3().putExtra("extra_entry_type", 1);
        // Set after the home screen is done, so only the course screen is built at this height.
        RuntimeEnvironment.setQualifiers("h250dp");  // a short screen, where the list can scroll past the banner
        CourseActivity course = Robolectric.buildActivity(CourseActivity.class, open).setup().get();
        RecyclerView list = course.findViewById(R.id.ssx_rv_topic_course);
        // Item count rather than children: on the short screen both rows need not be laid out at
        // once.
        TestApp.waitFor("goods and banner", () -> list.getAdapter().getItemCount() == 2);
        // The scroll happens only once goods and banner are both in, so this polls until the first
        // visible position is the goods row.
        TestApp.waitFor("the goods at the top", () -> ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() == 1);
        // Child 0 is the first laid-out row, so after the scroll it is the goods row.
        assertTrue(Screens.withText(list.getChildAt(0), "PMP bootcamp") != null);
    }
}
