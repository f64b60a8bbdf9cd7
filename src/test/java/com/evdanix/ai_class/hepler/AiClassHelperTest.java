/*
 * Robolectric tests of AiClassHelper against TestApp's server. loadClasses signs in, fetches the
 * class list through the helper, waits for success and then drains the activity starts left by
 * sign-in. After that, getNextStartedActivity returns only the starts the helper makes. One test
 * follows a user with a running class through storage, the special and normal class screens, the
 * time tip, live launch, news, the insurance video and logout. Another covers a user whose classes
 * all ended, and the last opens a database with a newer schema version.
 */
package com.evdanix.ai_class.hepler;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.TextView;

import com.evdanix.ai_class.R;
import com.evdanix.ai_class.dao.DaoMaster;
import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.ai_class.ui.home.InsuranceVideoActivity;
import com.evdanix.ai_class.ui.mynews.view.MyNewsActivity;
import com.evdanix.ai_class.ui_new.course.view.special.SpecialActivity;
import com.evdanix.ai_class.ui_new.course_home.CourseHomeActivity;
import com.evdanix.library.prefs.PrefsUtils;
import com.evdanix.ssx.TestApp;
import com.evdanix.ssx.lib_common.ssx.LoginSessionHelper;
import com.evdanix.tool_core.entity.TimeMangerEntity;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.google.gson.Gson;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

import duia.living.sdk.core.helper.jump.LVDataTransfer;

@RunWith(RobolectricTestRunner.class)
public class AiClassHelperTest {

    /**
     * Each test ends logged out, so the next one starts with no user.
     */
    @After
    public void signOut() {
        LoginSessionHelper.logout(RuntimeEnvironment.getApplication());
    }

    /** Signs in and loads the user's class list from the server through the helper. */
    public static void loadClasses(String mobile, String password) {
        TestApp.signIn(mobile, password);
        AtomicBoolean done = new AtomicBoolean();
        // Only onSuccess ends the wait; the other callbacks do nothing.
        AiClassHelper.getClassListByNet(new MVPModelCallbacks<Object>() {
            public void onSuccess(Object data) { done.set(true); }
            public void onException(BaseModel<Object> model) { }
            public void onError(Throwable e) { }
        });
        TestApp.waitFor("class list", done::get);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;  // what sign-in started
    }

    @Test
    public void classListIsStoredEncryptedOpensClassesAndEndsOnLogout() {
        Application app = RuntimeEnvironment.getApplication();
        TestApp.server().purchaseForTest("13800000001", 1);  // class 1901 runs (the data holds no purchase)
        loadClasses("13800000001", "secret1");
        assertTrue(AiClassHelper.getClassList().contains("ACC-2601"));
        // The stored preference must not hold the class code as plain text, while getClassList
        // returns it readable.
        assertFalse(PrefsUtils.getString(app, "des_lg", "des_class_list", "").contains("ACC-2601"));
        assertFalse(AiClassHelper.isAllClassEnding());

        // Class 1901's JSON unchanged opens SpecialActivity; the same JSON with courseType 0 opens
        // CourseHomeActivity instead.
        AiClassHelper.jumpAiClassActivity(app, AiClassHelper.findClassById(1901));
        Intent special = shadowOf(app).getNextStartedActivity();
        assertEquals(SpecialActivity.class.getName(), special.getComponent().getClassName());
        // Building the screen from the started intent checks the title it shows for that class.
        SpecialActivity page = Robolectric.buildActivity(SpecialActivity.class, special).setup().get();
        assertEquals("Accounting system class", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        ClassListBean normal = new Gson().fromJson(AiClassHelper.findClassById(1901), ClassListBean.class);
        normal.setCourseType(0);
        AiClassHelper.jumpAiClassActivity(app, new Gson().toJson(normal));
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(CourseHomeActivity.class.getName(), home.getComponent().getClassName());

        // the class home stores the class's courses: the next unstarted one is the time tip, a course plays live
        Robolectric.buildActivity(CourseHomeActivity.class, home).setup();
        // Course 7502 appearing in the helper's data shows the class home has stored the courses.
        TestApp.waitFor("courses", () -> ClassListDataHelper.getCourseById(7502) != null);
        TimeMangerEntity tip = AiClassHelper.handleCourseTimeTip(0);
        assertEquals("Receivables", tip.getContent());
        assertEquals("19:00-21:00", tip.getShowTime());
        AiClassHelper.playCourseVideoByCourseId(7501);
        // The launch runs asynchronously. The wait ends when the last launch JSON names room 7501,
        // after which live mode and class 1901 are checked.
        TestApp.waitFor("live launch", () -> LVDataTransfer.getInstance().getLastLaunchJson() != null
                && LVDataTransfer.getInstance().getLastLaunchJson().contains("room-7501"));
        assertTrue(LVDataTransfer.getInstance().isLastLaunchLive());
        assertTrue(LVDataTransfer.getInstance().getLastLaunchJson().contains("\"classID\":1901"));

        AiClassHelper.jumpMyNewsActivity();
        MyNewsActivity news = Robolectric.buildActivity(MyNewsActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The news list must end up with exactly one entry.
        TestApp.waitFor("news", () -> ((ListView) news.findViewById(R.id.lv_news)).getAdapter().getCount() == 1);

        AiClassHelper.jumpInsuranceVideoActivity("https://m.edu-app.example/files/insurance.mp4", "1");
        Intent insurance = shadowOf(app).getNextStartedActivity();
        assertEquals(InsuranceVideoActivity.class.getName(), insurance.getComponent().getClassName());
        Robolectric.buildActivity(InsuranceVideoActivity.class, insurance).setup();

        // Logout clears the helper's classes: all then count as ended, and the list reads as an
        // empty JSON array.
        AiClassHelper.appLoginOut();
        assertTrue(AiClassHelper.isAllClassEnding());
        assertEquals("[]", AiClassHelper.getClassList());
    }

    @Test
    public void endedClassesAreReportedEnded() {
        // This user's only class, TC-2502, has ended. The list still holds it, yet it is not found
        // as a normal class, which yields the text null.
        loadClasses("13800000002", "secret2");
        assertTrue(AiClassHelper.getClassList().contains("TC-2502"));
        assertTrue(AiClassHelper.isAllClassEnding());
        assertEquals("null", AiClassHelper.findNormalClassById(1902));
    }

    @Test
    public void anOlderAppOpensTheDatabaseANewerOneLeft() {
        Application app = RuntimeEnvironment.getApplication();
        // Builds a database as a newer app would leave it: all tables, with a version one above
        // DaoMaster.SCHEMA_VERSION.
        SQLiteDatabase newer = app.openOrCreateDatabase("rolled-back.db", 0, null);
        DaoMaster.createAllTables(new StandardDatabase(newer), false);
        newer.setVersion(DaoMaster.SCHEMA_VERSION + 1);
        newer.close();
        // Opening it with DBUpdateHelper must succeed despite the higher version and give a usable
        // course table with no rows.
        Database db = new DBUpdateHelper(app, "rolled-back.db").getWritableDb();
        assertEquals(0, new DaoMaster(db).newSession().getCourseBeanDao().count());
    }
}
