package com.evdanix.ssx.app_ssx.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.content.Intent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import com.evdanix.ssx.R;
import com.evdanix.ssx.TestApp;
import com.evdanix.ssx.app_ssx.Screens;
import com.evdanix.ssx.app_ssx.ui.course.CourseActivity;
import com.evdanix.ssx.app_ssx.ui.main.SSXMainActivity;
import com.evdanix.ssx.app_ssx.ui.video.VideoListActivity;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import pay.webview.PayWebActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h4000dp")
public class HomeContentFragmentTest {

    /** The live card (item root) showing the class title. */
    private static View card(View home, String title) {
        View v = Screens.withText(home, title);
        while (v != null && v.getId() != R.id.cl_ssx_home_live_item) {
            ViewParent p = v.getParent();
            v = p instanceof View ? (View) p : null;
        }
        return v;
    }

    @Test
    public void rowsFromTheServerBookingAndFunctionCells() {
        SSXMainActivity main = Screens.mainAfterSignIn("13800000001", "secret1");
        View home = main.findViewById(R.id.rv_home_content);
        TestApp.waitFor("the home rows", () -> Screens.withText(home, "Cost accounting drill") != null
                && Screens.withText(home, "Sign-in challenge: 21 days") != null);
        // the free course of the chosen subject (Financial Accounting) in the video row
        TestApp.waitFor("the video row", () -> Screens.withText(home, "Financial accounting: chapter 1") != null);
        List<String> texts = Screens.texts(home);
        // today's classes of sku 1, each once; the forum's categories and top topic
        for (String t : new String[]{"Tax law in one hour", "Balance sheet basics", "Cost accounting drill"}) {
            assertEquals(t, 1, Collections.frequency(texts, t));
        }
        assertTrue(texts.contains("Exam experience"));

        // booking the coming class: the server counts it, and it is still booked after the row reloads
        int requests = TestApp.server().count("/live/findToday");
        int bookings = TestApp.server().count("/live/getSubscribeNum");
        card(home, "Cost accounting drill").performClick();
        TestApp.waitFor("the booking", () -> "预约成功".equals(ShadowToast.getTextOfLatestToast()));
        TestApp.waitFor("the server's booking", () -> TestApp.server().count("/live/getSubscribeNum") > bookings);
        TestApp.waitFor("the live row reloaded", () -> TestApp.server().count("/live/findToday") > requests);
        ShadowToast.reset();
        card(home, "Cost accounting drill").performClick();
        assertEquals("您已预约该课程", ShadowToast.getTextOfLatestToast());

        // pull to refresh reloads the sku list and the home, then closes
        int pages = TestApp.server().count("/appSkuConfig/getAppMainPageForSku");
        SmartRefreshLayout refresh = main.findViewById(R.id.ssx_home_refresh);
        refresh.autoRefresh();
        TestApp.waitFor("the reload", () -> TestApp.server().count("/appSkuConfig/getAppMainPageForSku") > pages
                && refresh.getState() == RefreshState.None && !main.findViewById(R.id.cl_ssx_loading).isShown());

        // function cells
        main.findViewById(R.id.ssx_tv_home_video_list).performClick();
        assertEquals(VideoListActivity.class.getName(), Screens.nextStarted(main));
        main.findViewById(R.id.ssx_tv_home_books).performClick();
        assertEquals(PayWebActivity.class.getName(), Screens.nextStarted(main));
        main.findViewById(R.id.ssx_tv_home_special).performClick();
        assertEquals(CourseActivity.class.getName(), Screens.nextStarted(main));
        main.findViewById(R.id.ssx_tv_home_goods_class).performClick();
        TestApp.waitFor("the live tab", () -> main.findViewById(R.id.ssx_rv_living).isShown());
    }

    /** The dialog showing now, when it has the view (null: none). */
    private static Dialog showing(int viewId) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(viewId) != null ? d : null;
    }

    /** Closes the popups on top (their ×) until the dialog with the view shows, and returns it. */
    private static Dialog closePopupsUntil(int viewId) {
        TestApp.waitFor("the popup", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing() && d.findViewById(viewId) == null) Screens.tap(d.getWindow().getDecorView(), "×");
            return showing(viewId) != null;
        });
        return showing(viewId);
    }

    @Test
    public void questionBankRowsAndTheMockTipOnce() {
        SSXMainActivity main = Screens.mainAfterSignIn("13800000001", "secret1");
        View home = main.findViewById(R.id.rv_home_content);
        // the top-level chapters of sku 1 and the predicted papers of the chosen subject
        TestApp.waitFor("the question bank rows", () -> Screens.withText(home, "Liabilities") != null
                && Screens.withText(home, "Financial accounting predicted paper B") != null);
        List<String> texts = Screens.texts(home);
        assertTrue(texts.contains("Assets") && texts.contains("Financial accounting predicted paper A"));
        assertFalse(texts.contains("Cash and bank") || texts.contains("Tax law predicted paper"));
        Screens.tap(home, "Assets");
        Intent web = shadowOf(main.getApplication()).getNextStartedActivity();
        assertTrue(web.getStringExtra("extra_url").contains("qbank/page/chapter?skuId=1&chapterId=1201"));

        // the mock tip and the estimate tip show their pictures from the server (after the popups on top: welfare, notice)
        for (int i = 0; i < 2; i++) {
            ImageView picture = closePopupsUntil(R.id.ssx_iv_mock_tips).findViewById(R.id.ssx_iv_mock_tips);
            assertTrue(picture.getDrawable() instanceof BitmapDrawable);
            showing(R.id.ssx_iv_mock_tips).findViewById(R.id.ssx_iv_mock_tips_close).performClick();
        }
        assertTrue(TestApp.server().count("GET /img/mock-801.png") > 0 && TestApp.server().count("GET /img/estimate-802.png") > 0);

        // shown once: the home reloads the tips but shows them no more
        ShadowDialog.reset();
        int asked = TestApp.server().count("/openMock/getLatestMockExam");
        SmartRefreshLayout refresh = main.findViewById(R.id.ssx_home_refresh);
        refresh.autoRefresh();
        TestApp.waitFor("the tips asked again", () -> TestApp.server().count("/openMock/getLatestMockExam") > asked
                && refresh.getState() == RefreshState.None);
        TestApp.waitFor("the home settled", () -> true);
        assertNull(showing(R.id.ssx_iv_mock_tips));
    }
}
