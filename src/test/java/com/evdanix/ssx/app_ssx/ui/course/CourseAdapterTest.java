/*
 * Tests two screens under Robolectric: the special-area activity and CourseAdapter. The activity
 * is checked for its fragment's label and for closing on the back bar. The adapter is mounted by
 * hand in a bare host activity and fed beans parsed from JSON plus a banner. The test waits for
 * the rows to lay out, then checks the row count, the row texts and which bean a tap reports.
 */
package com.evdanix.ssx.app_ssx.ui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ssx.R;
import com.evdanix.ssx.TestApp;
import com.evdanix.ssx.app_ssx.Screens;
import com.evdanix.ssx.app_ssx.ui.SpecialAreaActivity;
import com.evdanix.ssx.lib_common.ssx.bean.AdvertisingVo;
import com.evdanix.ssx.lib_common.ssx.bean.BaseCourseBean;
import com.evdanix.ssx.lib_common.ssx.bean.CourseBannerBean;
import com.evdanix.ssx.lib_common.ssx.bean.GoodsBean;
import com.evdanix.ssx.lib_common.ssx.bean.PubicClassBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The special-area page hosting SpeicalAreaFragment, and CourseAdapter (nothing places it: its public calls). */
@RunWith(RobolectricTestRunner.class)
public class CourseAdapterTest {

    @Test
    public void specialAreaPageShowsItsFragmentAndGoesBack() {
        // setup() takes the activity through create, start and resume, so the fragment is attached
        // and its views are inflated before the lookup.
        SpecialAreaActivity area = Robolectric.buildActivity(SpecialAreaActivity.class).setup().get();
        // The search is limited to the fragment container, so a match shows that the label sits
        // inside that container.
        assertNotNull(Screens.withText(area.findViewById(R.id.ssx_fl_special_area), "专区"));
        area.findViewById(R.id.ssx_bar_back).performClick();
        // isFinishing() turns true as soon as finish() is called, so the check needs no waiting.
        assertTrue(area.isFinishing());
    }

    @Test
    public void listsBannerClassesAndGoodsAndReportsTapsOnALiveClass() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        host.setContentView(list);
        CourseAdapter adapter = new CourseAdapter(host);
        list.setAdapter(adapter);
        Gson gson = new Gson();
        // startDate is the current time in milliseconds, which places the class on today's date
        // whenever the test runs; the goods bean gets the same value.
        PubicClassBean live = gson.fromJson("{\"id\":402,\"liveId\":\"9402\",\"title\":\"Balance sheet basics\",\"teacherName\":\"Qian\",\"states\":1,\"startTime\":\"14:00\",\"endTime\":\"15:00\",\"startDate\":" + System.currentTimeMillis() + "}", PubicClassBean.class);
        GoodsBean goods = gson.fromJson("{\"id\":301,\"name\":\"Accounting full course\",\"title\":\"Accounting full course\",\"realPrice\":1599,\"costPrice\":1999,\"startDate\":" + System.currentTimeMillis() + "}", GoodsBean.class);
        // The list must be mutable, because the assertion below expects setBanner to insert the
        // banner into this very list.
        List<BaseCourseBean> items = new ArrayList<>(List.of(live, goods));
        adapter.setItems(items);
        adapter.setBanner(new CourseBannerBean(Collections.singletonList(gson.fromJson("{\"id\":201,\"title\":\"Accounting spring class\",\"image\":\"/img/b.png\",\"type\":1,\"typeContent\":\"301\"}", AdvertisingVo.class))));
        List<Object> tapped = new ArrayList<>();
        adapter.setClickListener((holder, item, position) -> tapped.add(item));
        // Rows appear only after a later layout pass, so the test polls until there are three
        // children: banner, class and goods.
        TestApp.waitFor("the rows", () -> list.getChildCount() == 3);
        assertEquals(3, adapter.getItemCount());
        // The banner sits at index 0 of the list passed to setItems, so the adapter works on that
        // list rather than on a copy.
        assertTrue(items.get(0) instanceof CourseBannerBean);
        // Child 0 is the banner, so the class is child 1 and the goods is child 2, in setItems
        // order.
        assertNotNull(Screens.withText(list.getChildAt(1), "Balance sheet basics"));
        assertNotNull(Screens.withText(list.getChildAt(2), "Accounting full course"));
        list.getChildAt(1).performClick();
        // assertSame requires the listener to receive the bean object itself, not an equal one.
        assertSame(live, tapped.get(0));
    }
}
