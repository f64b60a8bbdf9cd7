/*
 * Robolectric tests that LivingVodHelperProxy turns a class id, a course id and the course's extra
 * info into a launch of LivingPlayActivity, either live or replay. extra() fetches the extra info
 * through CourseVideoModel from the stub server. launched() takes the next started intent, checks
 * the live flag that LVDataTransfer recorded, builds the player screen, and returns the launch
 * JSON that LVDataTransfer kept. Screens built during a test are destroyed after it, before
 * logout.
 */
package com.evdanix.ai_class.hepler;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evdanix.ai_class.entity.CourseExtraInfoBean;
import com.evdanix.ai_class.entity.VideoRecordingBean;
import com.evdanix.ai_class.ui.aiclass.model.CourseVideoModel;
import com.evdanix.ai_class.ui_new.course.view.special.SpecialActivity;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.utils.AppInitializer;
import com.evdanix.ssx.TestApp;
import com.evdanix.ssx.lib_common.ssx.LoginSessionHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.android.controller.ActivityController;

import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.view.LivingPlayActivity;

@RunWith(RobolectricTestRunner.class)
public class LivingVodHelperProxyTest {

    private static final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void closeAndSignOut() {
        for (ActivityController<?> c : screens) c.pause().stop().destroy();  // the tracked top screen goes too
        screens.clear();
        LoginSessionHelper.logout(RuntimeEnvironment.getApplication());
    }

    static CourseExtraInfoBean extra(int courseId) {
        // The callback arrives asynchronously, so the result is carried out through an
        // AtomicReference and polled; onException and onError set nothing, so a failed request
        // leaves the wait unsatisfied.
        AtomicReference<CourseExtraInfoBean> got = new AtomicReference<>();
        new CourseVideoModel().getExtraInfo(courseId, 55012, 31, new MVPModelCallbacks<CourseExtraInfoBean>() {
            public void onSuccess(CourseExtraInfoBean data) { got.set(data); }
            public void onException(BaseModel<CourseExtraInfoBean> model) { }
            public void onError(Throwable e) { }
        });
        TestApp.waitFor("extra info", () -> got.get() != null);
        return got.get();
    }

    static JSONObject launched(boolean live) throws Exception {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LivingPlayActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(live, LVDataTransfer.getInstance().isLastLaunchLive());
        // Building the activity from the started intent runs the player's start-up, after which
        // LVDataTransfer must report STATE_PLAYING before the JSON is read.
        screens.add(Robolectric.buildActivity(LivingPlayActivity.class, i).setup());
        assertEquals(LVDataTransfer.STATE_PLAYING, LVDataTransfer.getInstance().getState());
        return new JSONObject(LVDataTransfer.getInstance().getLastLaunchJson());
    }

    @Test
    public void liveAndReplayReachTheLiveRoomWithTheClassParams() throws Exception {
        AiClassHelperTest.loadClasses("13800000001", "secret1");
        // launches start from the screen on top (tracked as the app does), here the class page
        AppInitializer.getInstance().init(RuntimeEnvironment.getApplication(), AppConfig.getInstance().getSdkConfig());  // as the splash does
        // The class page is added to the tracked list so it is destroyed after the test as well.
        screens.add(Robolectric.buildActivity(SpecialActivity.class).setup());
        LivingVodHelperProxy.toLivingByParams(1901, 7501, extra(7501));
        JSONObject live = launched(true);
        assertEquals("room-7501", live.getString("liveId"));
        assertEquals(1901, live.getInt("classID"));
        assertEquals("Cash and bank", live.getString("title"));
        assertEquals(12, live.getInt("userID"));

        // A stored watch record of 4000 for course 7502 and student 12 is inserted first, and the
        // replay launch must carry it as lastProgress.
        VideoRecordingBean seen = new VideoRecordingBean();
        seen.setClassId(1901);
        seen.setClassScheduleCourseId(7502L);
        seen.setStudentId(12);
        seen.setProgress(4000);
        seen.setType(1);
        CourseRecordHelper.getInstance().insertRecordToDB(seen);
        LivingVodHelperProxy.toRecordByParams(1901, 7502, extra(7502));
        JSONObject replay = launched(false);
        assertEquals("room-7502", replay.getString("vodPlayUrl"));
        assertEquals("cc-7502", replay.getString("vodccLiveId"));
        assertEquals(4000, replay.getInt("lastProgress"));
        assertEquals("Accounting system class", replay.getString("className"));
    }

    @Test
    public void aClassMissingFromTheClassListStillPlays() throws Exception {
        AppInitializer.getInstance().init(RuntimeEnvironment.getApplication(), AppConfig.getInstance().getSdkConfig());
        screens.add(Robolectric.buildActivity(SpecialActivity.class).setup());
        // No classes are loaded and nobody is signed in, yet class 1999 still launches a replay
        // that carries that id.
        LivingVodHelperProxy.toRecordByParams(1999, 7502, extra(7502));
        assertEquals(1999, launched(false).getInt("classID"));
    }

    @Test
    public void noExtraInfoLaunchesNothing() {
        // With null extra info no activity starts and no screen is built, so teardown has nothing
        // to destroy.
        LivingVodHelperProxy.toLivingByParams(1901, 7501, null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
