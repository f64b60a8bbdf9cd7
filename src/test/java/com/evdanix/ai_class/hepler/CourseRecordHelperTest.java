/*
 * Robolectric tests for the class module's watch and courseware records, run against the stub API
 * server that TestApp starts. A record broadcast goes through
 * AiClassHelper.handleCourseRecordReceiver into CourseRecordHelper's local store and is then
 * uploaded, after which the stored row's needUpload flag clears. syncCourseRecord pulls rows added
 * on the server and merges them, and updateRecord imports a JSON array. Two tests first load the
 * user's classes through AiClassHelperTest.loadClasses. The last test builds a version-4 database
 * by hand and opens it through DBUpdateHelper to check that the upgrade keeps existing rows.
 */
package com.evdanix.ai_class.hepler;

import static org.junit.Assert.*;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.evdanix.ai_class.dao.DaoMaster;
import com.evdanix.ai_class.dao.VideoRecordingBeanDao;
import com.evdanix.ai_class.entity.VideoRecordingBean;
import com.evdanix.ai_class.frame.CoursewareUploadEntity;
import com.evdanix.ssx.TestApp;
import com.evdanix.ssx.lib_common.ssx.LoginSessionHelper;
import com.google.gson.JsonObject;

import org.greenrobot.greendao.database.Database;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class CourseRecordHelperTest {

    @After
    public void signOut() {
        // Runs after each test so the session signed in by loadClasses is not carried into later
        // tests.
        LoginSessionHelper.logout(RuntimeEnvironment.getApplication());
    }

    /** The player's record broadcast, as the record receiver gets it. */
    static void watched(int courseId, int progress, int maxProgress) {
        // Student and user are both 12 and the class is 1901, matching the ids later passed to
        // getRecordById(1901, courseId, 12); the video length is fixed at 1800.
        Intent i = new Intent().putExtra("studentId", 12).putExtra("userId", 12).putExtra("classId", 1901)
                .putExtra("courseId", courseId).putExtra("lastVideoLength", 1800).putExtra("watchProgress", progress)
                .putExtra("lastMaxProgress", maxProgress).putExtra("courseName", "Cash and bank").putExtra("chapterName", "Chapter 1");
        AiClassHelper.handleCourseRecordReceiver(i);
    }

    /**
     * Counts the rows in the stub server's named list whose classScheduleCourseId equals courseId,
     * so an upload shows as a count one above the count taken before it.
     */
    static int serverCount(ApiServer s, String list, long courseId) {
        return s.where(list, "classScheduleCourseId", courseId).size();
    }

    @Test
    public void watchRecordsAreStoredUploadedUpdatedAndMerged() {
        ApiServer s = TestApp.server();
        AiClassHelperTest.loadClasses("13800000001", "secret1");
        // The count is taken before the broadcast so the check is relative: with 3 rows already
        // present, the upload is seen once there are 4.
        int before = serverCount(s, "videoRecords", 7501);
        watched(7501, 600, 900);
        TestApp.waitFor("upload", () -> serverCount(s, "videoRecords", 7501) == before + 1);
        CourseRecordHelper h = CourseRecordHelper.getInstance();
        // The upload runs asynchronously, so the test polls until the stored row for class 1901,
        // course 7501, student 12 no longer reports that it needs uploading.
        TestApp.waitFor("uploaded flag", () -> !h.getRecordById(1901, 7501, 12).isNeedUpload());
        // The broadcast carries no class number, yet the stored row holds the class's number, so
        // the helper fills it in.
        assertEquals("ACC-2601", h.getRecordById(1901, 7501, 12).getClassNo());

        // A second broadcast for the same course updates the existing row: progress goes from 600
        // to 1200, and class 1901 still lists exactly one row for course 7501.
        watched(7501, 1200, 1200);
        TestApp.waitFor("update", () -> h.getRecordById(1901, 7501, 12).getProgress() == 1200);
        assertEquals(1, h.getVideoRecordingList(1901, 12).stream().filter(r -> r.getClassScheduleCourseId() == 7501).count());

        // a record made on another device comes down and merges
        JsonObject other = new JsonObject();
        other.addProperty("studentId", 12);
        other.addProperty("classId", 1901);
        other.addProperty("classScheduleCourseId", 7503);
        other.addProperty("watchProgress", 300);
        other.addProperty("videoLength", 1800);
        other.addProperty("maxProgress", 300);
        other.addProperty("type", 1);
        // The row is added straight to the server's list, as another device's upload would be, and
        // a sync is then requested; course 7503 appears locally with 300 while course 7501 keeps
        // its local 1200.
        s.list("videoRecords").add(other);
        AiClassHelper.syncCourseRecord();
        TestApp.waitFor("download", () -> h.getRecordById(1901, 7503, 12) != null);
        assertEquals(300, h.getRecordById(1901, 7503, 12).getProgress());
        assertEquals(1200, h.getRecordById(1901, 7501, 12).getProgress());

        // records imported from the old store
        AiClassHelper.updateRecord("[{\"classId\":1901,\"classScheduleCourseId\":7504,\"studentId\":12,\"progress\":77}]");
        assertEquals(77, h.getRecordById(1901, 7504, 12).getProgress());
    }

    @Test
    public void coursewareRecordsAreStoredAndUploaded() {
        ApiServer s = TestApp.server();
        AiClassHelperTest.loadClasses("13800000001", "secret1");
        // Same relative count as the watch test, this time on the courseware list.
        int before = serverCount(s, "coursewareRecords", 7501);
        CoursewareUploadEntity e = new CoursewareUploadEntity();
        e.setStudentId(12);
        e.setClassId(1901);
        e.setClassScheduleCourseId(7501);
        e.setProgress(5);
        e.setTotalLenght(20);
        // Sends progress 5 of a total of 20 for student 12; the test waits separately for the
        // server list to grow and for the local row to appear.
        CourseWareRecordHelper.uploadRecord(12, e, "Chapter 1", "Cash and bank");
        TestApp.waitFor("upload", () -> serverCount(s, "coursewareRecords", 7501) == before + 1);
        TestApp.waitFor("stored", () -> CourseWareRecordHelper.getRecordById(1901, 7501, 12) != null);
        assertEquals(5, CourseWareRecordHelper.getRecordById(1901, 7501, 12).getProgress());
        // The entity set no class number, but the stored PDF record contains the class's number.
        assertTrue(CourseWareRecordHelper.getPdfRecordById(1901, 7501, 12).contains("ACC-2601"));
    }

    @Test
    public void recordsWithoutStudentAreNotKept() {
        // The stub server starts, but no classes are loaded, and the intent has no studentId or
        // userId, so no row may exist when looked up with student 0.
        TestApp.server();
        Intent i = new Intent().putExtra("classId", 1901).putExtra("courseId", 7599).putExtra("watchProgress", 10);
        AiClassHelper.handleCourseRecordReceiver(i);
        assertNull(CourseRecordHelper.getInstance().getRecordById(1901, 7599, 0));
    }

    @Test
    public void upgradeFromAnOlderVersionKeepsRows() {
        // A name built from nanoTime keeps this database file apart from files left by other runs.
        String name = "old_ai_class_" + System.nanoTime() + ".db";
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(RuntimeEnvironment.getApplication().getDatabasePath(name), null);
        // The old table lacks a video length column; it is created with raw SQL and marked as
        // version 4 so that opening it through DBUpdateHelper runs the upgrade.
        old.execSQL("CREATE TABLE VIDEO_RECORDING_BEAN (_id INTEGER PRIMARY KEY AUTOINCREMENT, CLASS_ID INTEGER NOT NULL,"
                + " CLASS_SCHEDULE_COURSE_ID INTEGER, STUDENT_ID INTEGER NOT NULL, PROGRESS INTEGER NOT NULL)");
        old.execSQL("INSERT INTO VIDEO_RECORDING_BEAN (CLASS_ID, CLASS_SCHEDULE_COURSE_ID, STUDENT_ID, PROGRESS) VALUES (1901, 7501, 12, 42)");
        old.setVersion(4);
        old.close();
        Database db = new DBUpdateHelper(RuntimeEnvironment.getApplication(), name).getWritableDb();
        VideoRecordingBean row = new DaoMaster(db).newSession().getVideoRecordingBeanDao().queryBuilder()
                .where(VideoRecordingBeanDao.Properties.ClassScheduleCourseId.eq(7501)).unique();
        // The row written before the upgrade keeps its progress of 42, and the video length column
        // added by the upgrade reads as 0.
        assertEquals(42, row.getProgress());
        assertEquals(0, row.getVideoLength());
        db.close();
    }
}
