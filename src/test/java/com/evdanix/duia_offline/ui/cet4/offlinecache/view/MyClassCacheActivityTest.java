/*
 * Tests MyClassCacheActivity, which shows one class's cache: finished files in lv_files and
 * unfinished downloads in lv_downing. task adds a download task of type 10, with a file url and a
 * path under class/<classId> or, without a file, with its name as the video id; rows reads an
 * adapter's items as strings. The first test checks both lists, opening a file through the file
 * provider and deleting the class from OfflineCacheActivity. The second checks that a video
 * started through DownloadWrapper moves from the downloading list to the files list once it
 * finishes.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evdanix.download.DownloadWrapper;
import com.evdanix.download.DownloadWrapperTest;

import com.evdanix.downtask.DownTaskHelper;
import com.evdanix.downtool.duia.DownStateHelper;
import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.offlinecache.view.OfflineCacheActivity;
import com.evdanix.duia_offline.ui.offlinecache.view.OfflineCacheActivityTest;
import com.evdanix.ssx.TestApp;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.tool_core.helper.ApiHostHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyClassCacheActivityTest {

    static DownTaskEntity task(String classId, String name, String file) {
        DownTaskEntity e = new DownTaskEntity();
        e.setClassId(classId);
        e.setClassName("Class " + classId);
        e.setType(10);
        e.setCourseName(name);
        if (file != null) {
            e.setDownUrl(ApiHostHelper.getBaseUrl() + "files/" + file);
            e.setFilePath(new File(RuntimeEnvironment.getApplication().getFilesDir(), "class/" + classId + "/" + file).getPath());
        } else {
            e.setVideoId(name);
        }
        // Registers the task; the tests then wait on its down state.
        DownTaskHelper.addTask(e);
        return e;
    }

    static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        // String.valueOf uses each item's toString, and the asserts compare those to course names
        // such as "VAT notes".
        for (int i = 0; i < a.getCount(); i++) out.add(String.valueOf(a.getItem(i)));
        return out;
    }

    @Test
    public void classFilesAndDownloadingQueue() {
        TestApp.server();
        DownTaskEntity done = task("1904", "VAT notes", "vat-notes.txt");
        DownTaskEntity missing = task("1904", "Lost chapter", "no-such-file.pdf");
        DownTaskEntity waiting = task("1904", "Waiting video", null);
        // A task for class 1905, there only to show that other classes stay out of 1904's lists.
        task("1905", "Other class video", null);
        // No class and a url that cannot be fetched, expected to end as FAILED.
        DownTaskEntity badLink = new DownTaskEntity();
        badLink.setDownUrl("no url");
        badLink.setFilePath(new File(RuntimeEnvironment.getApplication().getFilesDir(), "bad.pdf").getPath());
        DownTaskHelper.addTask(badLink);
        // Waits for all three outcomes: the served file finished, the missing file failed, and the
        // bad link failed.
        TestApp.waitFor("downloads", () -> done.getDownState() == DownStateHelper.FINISHED && missing.getDownState() == DownStateHelper.FAILED
                && badLink.getDownState() == DownStateHelper.FAILED);
        // The task with no file stays WAITING.
        assertEquals(DownStateHelper.WAITING, waiting.getDownState());
        assertTrue(new File(done.getFilePath()).length() > 0);

        Intent intent = new Intent().putExtra("classId", "1904");
        MyClassCacheActivity a = Robolectric.buildActivity(MyClassCacheActivity.class, intent).setup().get();
        // Only the finished task shows as a file row.
        assertEquals(List.of("VAT notes"), rows(a.findViewById(R.id.lv_files)));
        // tapped, the file goes to a viewer app through the app's file provider, with leave to read it
        ListView files = a.findViewById(R.id.lv_files);
        files.performItemClick(files.getChildAt(0), 0, 0);
        Intent view = shadowOf(a).getNextStartedActivity();
        // The content URI's path mirrors files/class/1904/vat-notes.txt under the provider's files
        // root.
        assertEquals("content://com.evdanix.ssx.fileprovider/files/class/1904/vat-notes.txt", view.getData().toString());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        List<String> downing = rows(a.findViewById(R.id.lv_downing));
        assertTrue(downing.toString(), downing.contains("Lost chapter") && downing.contains("Waiting video"));
        // Finished items and items of other classes are not in the downloading list.
        assertFalse(downing.contains("VAT notes") || downing.contains("Other class video"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_downing_title).getVisibility());

        // deleting the class in the offline cache removes its finished file and task
        OfflineCacheActivity cache = Robolectric.buildActivity(OfflineCacheActivity.class, new Intent()).setup().get();
        // Enters edit mode, selects every class, then deletes.
        cache.findViewById(R.id.tv_edit).performClick();
        cache.findViewById(R.id.tv_select_all).performClick();
        cache.findViewById(R.id.tv_delete).performClick();
        TestApp.waitFor("file deleted", () -> !new File(done.getFilePath()).exists());
        // The deleted task is gone from the task map as well as from storage.
        assertFalse(DownTaskHelper.getTaskMap().containsKey(done.getTaskKey()));
        MyClassCacheActivity again = Robolectric.buildActivity(MyClassCacheActivity.class, intent).setup().get();
        // Rebuilt for the same class, the page shows its empty view.
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void videoDownloadedThroughTheAppMovesToTheDownloadedList() {
        TestApp.server();
        // The listener is set before the video starts, so its single success is recorded.
        List<String> heard = DownloadWrapperTest.reports();
        DownTaskEntity notes = task("1901", "VAT notes", "vat-notes.txt");
        TestApp.waitFor("notes", () -> notes.getDownState() == DownStateHelper.FINISHED);
        DownTaskEntity video = DownloadWrapperTest.video("7711");
        video.setClassName("Class 1901");
        // Type 20 and the name "Class 1901" put the video in the same class as the notes.
        video.setType(20);
        DownloadWrapper.startDownload(video);
        // Paused at once, so it sits in the downloading list when the page opens.
        DownloadWrapper.pauseEntity(video);

        // the class's page, opened from the offline cache screen, has the video in its downloading list
        OfflineCacheActivity cache = OfflineCacheActivityTest.open();
        OfflineCacheActivityTest.row(cache, "Class 1901").performClick();
        // The start recorded when the class row is tapped is replayed into the page.
        ActivityController<MyClassCacheActivity> page = Robolectric.buildActivity(MyClassCacheActivity.class, shadowOf(cache).getNextStartedActivity()).setup();
        MyClassCacheActivity a = page.get();
        assertEquals("Class 1901", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(rows(a.findViewById(R.id.lv_downing)).contains("Video 7711"));
        assertEquals(List.of("VAT notes"), rows(a.findViewById(R.id.lv_files)));

        // resumed, it finishes: it moves to the downloaded list by its name, and the listener hears one success
        DownloadWrapper.toggleTask(a, video);
        // Waits until the video's down state reaches 12.
        TestApp.waitFor("video", () -> video.getDownState() == 12);
        // The page goes through pause and resume before its lists are read again.
        page.pause().resume();
        assertEquals(List.of("VAT notes", "Video 7711"), rows(a.findViewById(R.id.lv_files)));
        assertFalse(rows(a.findViewById(R.id.lv_downing)).contains("Video 7711"));
        // Exactly one report, so the pause and resume reported nothing.
        assertEquals(List.of("finished"), heard);
    }
}
