/*
 * Drives the offline cache screen under Robolectric. Helpers download files from the stub server
 * into the database, open the screen, find list rows by their name text and read their count
 * labels, and delete every row through edit, select all and delete. The tests check that the mine
 * tab reaches the screen only after sign-in, that courseware and video rows open the right next
 * screen, and how empty, full and inverted selections behave. Each test signs out afterwards, so a
 * session from one test does not carry into the next.
 */
package com.evdanix.duia_offline.ui.offlinecache.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.cet4.offlinecache.view.MyClassCacheActivity;
import com.evdanix.ssx.TestApp;
import com.evdanix.ssx.lib_common.ssx.LoginSessionHelper;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.db.DbManager;
import com.evdanix.textdown.helper.TextDownHelper;
import com.evdanix.tool_core.helper.ApiHostHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.evdanix.video.ui.VideoPlayActivity;
import com.evdanix.videotransfer.VideoTransferProxyHelper;
import com.evdanix.videotransfer.entity.DownLoadCourse;
import com.evdanix.videotransfer.entity.DownLoadVideo;

import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import com.evdanix.design.activity.MainActivity;
import com.evdanix.design.activity.MainActivityTest;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class OfflineCacheActivityTest {

    /**
     * Runs after every test, so a signIn call in one test never leaves the next test signed in.
     */
    @After
    public void signOut() {
        LoginSessionHelper.logout(RuntimeEnvironment.getApplication());
    }

    /** Downloads a served file as courseware of a class (downType 0 course, 1 textbook) and waits until it is stored. */
    static TextDownBean download(int classId, String file, int downType) {
        // The server has to be running before the URL built below is fetched.
        TestApp.server();
        TextDownBean bean = new TextDownBean();
        bean.setDownUrl(ApiHostHelper.getBaseUrl() + "files/" + file);
        bean.setClassId(classId);
        bean.setClassName("Class " + classId);
        bean.setDownType(downType);
        bean.setTitle(file);
        TextDownHelper.download(bean);
        // The lambda calls getFilepath on every poll, so it sees the path the download helper
        // assigned to the bean. It waits on the database row, not on the file itself.
        TestApp.waitFor("download of " + file, () -> stored(bean.getFilepath()));
        return bean;
    }

    /**
     * True only when at least one row has this exact file path and DownState 1, which these tests
     * treat as finished.
     */
    static boolean stored(String path) {
        return !DbManager.getInstance().getDaoSession().getTextDownBeanDao().queryBuilder()
                .where(TextDownBeanDao.Properties.Filepath.eq(path), TextDownBeanDao.Properties.DownState.eq(1)).list().isEmpty();
    }

    /**
     * The screen is built from an empty intent. The wait condition is true from the first check,
     * so this returns as soon as waitFor has checked once.
     */
    public static OfflineCacheActivity open() {
        OfflineCacheActivity a = Robolectric.buildActivity(OfflineCacheActivity.class, new Intent()).setup().get();
        TestApp.waitFor("list", () -> true);
        return a;
    }

    /**
     * Each row is built through the adapter instead of read from the ListView's children, so rows
     * that were never laid out are still found. Returns null when no row's tv_cache_name text
     * equals name exactly.
     */
    public static View row(OfflineCacheActivity a, String name) {
        ListView list = a.findViewById(R.id.lv_download);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) v.findViewById(R.id.tv_cache_name)).getText().toString())) return v;
        }
        return null;
    }

    /**
     * Returns the row's count label as shown, for example "课件1个" for one courseware file, or null
     * when no row has that name.
     */
    static String count(OfflineCacheActivity a, String name) {
        View v = row(a, name);
        return v == null ? null : ((TextView) v.findViewById(R.id.tv_cache_count)).getText().toString();
    }

    /**
     * tv_edit is tapped first, then select all, then delete. The method returns only once the
     * adapter holds no rows.
     */
    static void deleteAll(OfflineCacheActivity a) {
        a.findViewById(R.id.tv_edit).performClick();
        a.findViewById(R.id.tv_select_all).performClick();
        a.findViewById(R.id.tv_delete).performClick();
        TestApp.waitFor("deleted", () -> ((ListView) a.findViewById(R.id.lv_download)).getAdapter().getCount() == 0);
    }

    /**
     * Opens MainActivity on index 4 through extra_select_index and taps mine_cache. Returns the
     * first started activity whose class name does not contain "Video", or null when the queue
     * runs out.
     */
    static Intent tapMineCache() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivityTest.cacheSkuList();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("extra_select_index", 4)).setup().get();
        TestApp.waitFor("mine tab", () -> main.findViewById(R.id.mine_cache) != null);
        main.findViewById(R.id.mine_cache).performClick();
        TestApp.waitFor("tap", () -> true);
        Intent next;
        // Each getNextStartedActivity call takes an intent off the queue, so skipped "Video"
        // intents are used up and are not seen by later reads.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (!next.getComponent().getClassName().contains("Video")) return next;
        }
        return null;
    }

    @Test
    public void mineTabOpensTheCacheOnlyWhenSignedIn() {
        // Signed out, the first tap must go somewhere other than the cache screen; after sign-in
        // the same tap must reach it. The component lookup fails if no activity was started.
        TestApp.server();
        assertNotEquals(OfflineCacheActivity.class.getName(), tapMineCache().getComponent().getClassName());
        TestApp.signIn("13800000001", "secret1");
        assertEquals(OfflineCacheActivity.class.getName(), tapMineCache().getComponent().getClassName());
    }

    @Test
    public void downloadedCoursewareIsListedOpenedCountedAndDeleted() {
        // downType 0 files the download as course material, so the class row's label reads "课件1个".
        TextDownBean first = download(1901, "fa-chapter1.pdf", 0);
        assertTrue(new File(first.getFilepath()).length() > 0);
        OfflineCacheActivity a = open();
        assertEquals("课件1个", count(a, "Class 1901"));

        // a download finishing while the screen is open bumps the count
        download(1901, "vat-notes.txt", 0);
        // No wait is needed here, because download has already waited until the second file was
        // stored. The same class row then reads "课件2个".
        assertEquals("课件2个", count(a, "Class 1901"));

        // Tapping the class row starts MyClassCacheActivity with classId as a string extra. An
        // activity built from that intent lists both files of class 1901.
        row(a, "Class 1901").performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MyClassCacheActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1901", next.getStringExtra("classId"));
        MyClassCacheActivity files = Robolectric.buildActivity(MyClassCacheActivity.class, next).setup().get();
        assertEquals(2, ((ListView) files.findViewById(R.id.lv_files)).getAdapter().getCount());

        // Deleting removes the file from disk and its row from the database, and hides both the
        // list and the edit button.
        deleteAll(a);
        assertFalse(new File(first.getFilepath()).exists());
        assertFalse(stored(first.getFilepath()));
        assertEquals(View.GONE, a.findViewById(R.id.lv_download).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_edit).getVisibility());
    }

    @Test
    public void downloadedVideoCourseOpensItsVideosAndDeletes() {
        // Video rows come from courses and videos saved through the transfer proxy, not from
        // TextDownBean rows. Course 7501 with diccode 31 is listed under its diccode name.
        DownLoadCourse course = new DownLoadCourse();
        course.setCourseId(7501);
        course.setDiccodeId(31);
        course.setDiccodeName("Financial accounting videos");
        course.setSkuId(1);
        DownLoadVideo video = new DownLoadVideo();
        video.setVideoId(88);
        video.setCourseId(7501);
        video.setDiccodeId(31);
        VideoTransferProxyHelper.getProxy().saveCourses(Collections.singletonList(course));
        VideoTransferProxyHelper.getProxy().saveVideos(Collections.singletonList(video));
        OfflineCacheActivity a = open();
        assertEquals("视频1个", count(a, "Financial accounting videos"));
        row(a, "Financial accounting videos").performClick();
        // The video start is read from the application's queue, not from the activity's.
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(88, play.getIntExtra(VideoPlayActivity.EXTRA_VIDEO_ID, 0));
        deleteAll(a);
        // After the delete, the proxy returns no videos for course 7501, diccode 31.
        assertTrue(VideoTransferProxyHelper.getProxy().getDownLoadVideos(7501, 31).isEmpty());
    }

    @Test
    public void selectionRules() {
        // Three downloads with downType 1, 1 and 2. Class 1903's row reads "资料1个", and the test
        // expects a row named "模考大赛" whose tap sets isMockCWare to true.
        download(1902, "pedagogy.txt", 1);
        download(1903, "pmp-outline.txt", 1);
        download(1905, "vat-notes.txt", 2);
        OfflineCacheActivity a = open();
        assertEquals("资料1个", count(a, "Class 1903"));
        row(a, "模考大赛").performClick();
        assertTrue(shadowOf(a).getNextStartedActivity().getBooleanExtra("isMockCWare", false));
        // In edit mode, deleting with nothing selected shows the toast below instead of removing
        // rows.
        a.findViewById(R.id.tv_edit).performClick();
        a.findViewById(R.id.tv_delete).performClick();
        TestApp.waitFor("toast", () -> "请选择需要删除的内容！".equals(ShadowToast.getTextOfLatestToast()));

        // all, none, invert: invert of none selects every row
        a.findViewById(R.id.tv_select_all).performClick();
        a.findViewById(R.id.tv_select_none).performClick();
        a.findViewById(R.id.tv_select_reverse).performClick();
        // Invert ran after select none, so every row is selected and the delete empties the list.
        a.findViewById(R.id.tv_delete).performClick();
        TestApp.waitFor("deleted", () -> ((ListView) a.findViewById(R.id.lv_download)).getAdapter().getCount() == 0);
    }
}
