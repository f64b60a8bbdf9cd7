/*
 * Opens CourseHomeActivity for class 1901, whose ClassListBean is rebuilt from the loaded class
 * list, and taps through its home rows. Rows are found by adapter view type after the list is laid
 * out tall enough to bind every row. Each tap then reads the next started activity to see where it
 * led: a web page by its extra_url, the live room through LVDataTransfer's launch JSON, or the
 * mock exam's courseware through the offline download table.
 */
package com.evdanix.ai_class.ui_new.course_home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ai_class.R;
import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.ai_class.hepler.AiClassHelper;
import com.evdanix.ai_class.hepler.AiClassHelperTest;
import com.evdanix.ssx.TestApp;
import com.evdanix.ssx.lib_common.ssx.LoginSessionHelper;
import com.evdanix.ssx.lib_common.utils.AppInitializer;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.db.DbManager;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import duia.living.sdk.core.helper.jump.LVDataTransfer;

@RunWith(RobolectricTestRunner.class)
public class CourseHomeActivityTest {

    @After
    public void signOut() {
        LoginSessionHelper.logout(RuntimeEnvironment.getApplication());
    }

    static CourseHomeActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        // Initializes the class module, then signs in and loads classes so findClassById(1901)
        // returns JSON that Gson turns back into the bean passed as "classBean".
        AppInitializer.getInstance().initAiClass(app);
        AiClassHelperTest.loadClasses("13800000001", "secret1");
        ClassListBean bean = new Gson().fromJson(AiClassHelper.findClassById(1901), ClassListBean.class);
        CourseHomeActivity a = Robolectric.buildActivity(CourseHomeActivity.class, new Intent().putExtra("classBean", bean)).setup().get();
        RecyclerView list = a.findViewById(R.id.rlv_course_home);
        // The home rows arrive asynchronously; the test waits until the adapter holds more than
        // two items.
        TestApp.waitFor("class home", () -> list.getAdapter().getItemCount() > 2);
        return a;
    }

    static View row(CourseHomeActivity a, int type) {
        RecyclerView list = a.findViewById(R.id.rlv_course_home);
        // A 1080 by 20000 layout gives every row room on screen, so
        // findViewHolderForAdapterPosition returns a holder for each position; the first row of
        // the requested type is returned, or null if there is none.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == type) return list.findViewHolderForAdapterPosition(i).itemView;
        }
        return null;
    }

    static Intent tap(CourseHomeActivity a, View v) {
        v.performClick();
        TestApp.waitFor("tap", () -> true);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void rowsShowAndActionsReachTheirTargets() {
        CourseHomeActivity a = open();
        assertEquals("Accounting system class", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Chapter 1 test", ((TextView) row(a, 3).findViewById(R.id.tv_mock_name)).getText().toString());

        RecyclerView services = row(a, 5).findViewById(R.id.rlv_service_subject);
        // Nested lists inside a row get their own measure and layout so their items are bound and
        // position 0 has a holder to tap.
        services.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        services.layout(0, 0, 1080, 400);
        Intent web = tap(a, services.findViewHolderForAdapterPosition(0).itemView);
        // The first service item opens a web page whose URL ends with the plan path for class
        // 1901; the URL is also the assertion message, so a failure shows it.
        assertTrue(web.getStringExtra("extra_url"), web.getStringExtra("extra_url").endsWith("/h5/plan/1901"));

        RecyclerView tcps = row(a, 6).findViewById(R.id.rlv_tcp);
        tcps.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        tcps.layout(0, 0, 1080, 400);
        assertTrue(tap(a, tcps.findViewHolderForAdapterPosition(0).itemView).getStringExtra("extra_url").endsWith("/h5/class/1901/today"));

        Intent qbank = tap(a, row(a, 2).findViewById(R.id.v_replace_first));
        assertTrue(qbank.getStringExtra("extra_url").contains("qbank/page/home"));

        tap(a, row(a, 1).findViewById(R.id.v_main_course_bg));
        // The main course tap launches the live room for course 7501; String.valueOf keeps a null
        // launch JSON from throwing while the wait polls.
        TestApp.waitFor("live", () -> String.valueOf(LVDataTransfer.getInstance().getLastLaunchJson()).contains("room-7501"));

        // the mock exam: begin opens the sku's mock page; its courseware downloads into the offline cache
        View mock = row(a, 3);
        assertEquals(a.getString(R.string.ai_mock_begin), ((TextView) mock.findViewById(R.id.tv_mock_exam_bt)).getText().toString());
        // The begin button's page URL must carry type 0 and the sku id 1.
        assertTrue(tap(a, mock.findViewById(R.id.v_exam_click)).getStringExtra("extra_url").contains("/mock/index?type=0&skuId=1"));
        mock.findViewById(R.id.v_mock_video_2).performClick();  // its live has not begun
        assertEquals("直播未开始", ShadowToast.getTextOfLatestToast());
        mock.findViewById(R.id.v_mock_video_1).performClick();
        // The courseware counts as downloaded once the offline table holds a row for class 1901
        // with DownType 2 and DownState 1.
        TestApp.waitFor("courseware", () -> !DbManager.getInstance().getDaoSession().getTextDownBeanDao().queryBuilder()
                .where(TextDownBeanDao.Properties.DownType.eq(2), TextDownBeanDao.Properties.DownState.eq(1), TextDownBeanDao.Properties.ClassId.eq(1901)).list().isEmpty());

    }
}
