/*
 * Tests DownloadWrapper, which turns DownTaskEntity tasks into transfers on the video transfer
 * proxy. video builds a task for class 1901 and course 7501, reports registers a listener that
 * records each success and failure code, and raw reads a transfer's state number. In the asserts
 * state 0 goes with DOWNLOADING and 2 with PAUSED. The tests cover start, pause, toggle, queue
 * order, stop and start all, a failed fetch reported once, and refused or repeated requests.
 */
package com.evdanix.download;

import static org.junit.Assert.*;

import com.evdanix.dao.DownTaskDao;
import com.evdanix.downloader.DownloadTaskManager;
import com.evdanix.downtool.duia.DownStateHelper;
import com.evdanix.downtool.duia.DownToolConfig;
import com.evdanix.ssx.TestApp;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.videotransfer.VideoTransferProxyHelper;
import com.evdanix.videotransfer.callback.DownloadListener;
import com.evdanix.videotransfer.entity.DownLoadVideo;
import com.evdanix.videotransfer.entity.DownloadInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadWrapperTest {

    /**
     * Task with a title of "Video " plus the id; an empty id is refused by startDownload.
     */
    public static DownTaskEntity video(String id) {
        DownTaskEntity e = new DownTaskEntity();
        e.setClassId("1901");
        e.setCourseId(7501);
        e.setVideoId(id);
        e.setVideoName("Video " + id);
        return e;
    }

    /** What the app's download listener hears from now on: "finished" for each success, the code of each failure. */
    public static List<String> reports() {
        // Shared with the listener and returned to the caller, so reports added later show up in
        // the caller's list.
        List<String> reported = new ArrayList<>();
        VideoTransferProxyHelper.getProxy().setDownloadListener(new DownloadListener() {
            @Override
            public void onSuccess() {
                reported.add("finished");
            }

            @Override
            public void onFailure(String code) {
                reported.add(code);
            }
        }, 1);
        return reported;
    }

    static int raw(DownTaskEntity e) {
        // Throws NullPointerException when no bean matches the entity, as for the unknown id 9999.
        return DownloadWrapper.findBeanByEntity(e).getStateInte();
    }

    @Test
    public void startPauseResumeEnqueueAndStopAll() throws Exception {
        TestApp.server();
        List<String> reported = reports();
        DownTaskEntity a = video("7701");
        DownTaskEntity b = video("7702");
        assertTrue(DownloadWrapper.startDownload(a));
        assertTrue(DownloadWrapper.startDownload(b));
        // the test device is on mobile data, where downloads don't start by themselves
        assertEquals(2, raw(b));
        assertTrue(DownTaskDao.getTasks().containsKey(a.getTaskKey()));
        assertEquals("Video 7701", DownloadWrapper.findBeanByEntity(a).getTitle());

        DownloadWrapper.pauseEntity(a);
        // Paused, the transfer holds state 2.
        assertEquals(2, raw(a));
        // Each toggle flips the transfer between 0 and 2 and sets the entity's down state to
        // match.
        DownloadWrapper.toggleTask(RuntimeEnvironment.getApplication(), a);
        assertEquals(0, raw(a));
        assertEquals(DownStateHelper.DOWNLOADING, a.getDownState());
        DownloadWrapper.toggleTask(RuntimeEnvironment.getApplication(), a);
        assertEquals(2, raw(a));
        assertEquals(DownStateHelper.PAUSED, a.getDownState());

        DownloadWrapper.enqueue(b);
        // enqueue puts b at the head of download list 1.
        assertEquals("7702", VideoTransferProxyHelper.getProxy().getDownloadList(1).get(0).getVideoId());

        DownloadWrapper.stopAllTasks();
        // Every transfer in list 1 is at state 2 after stopAllTasks.
        for (DownloadInfoBean bean : VideoTransferProxyHelper.getProxy().getDownloadList(1)) assertEquals(2, bean.getStateInte());
        // looked up on the server while stopped: nothing is fetched
        TestApp.waitFor("look-up", () -> DownloadWrapper.findBeanByEntity(b).getDownUrl() != null);
        // Finished videos go to the video folder in app storage; while stopped it must be absent
        // or empty.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "video");
        // dir.list() is only called once dir is known to exist.
        assertFalse(dir.exists() && dir.list().length > 0);
        DownloadWrapper.startAllTasks();
        for (DownloadInfoBean bean : VideoTransferProxyHelper.getProxy().getDownloadList(1)) assertEquals(0, bean.getStateInte());

        // both end as files in app storage with the server's bytes, each looked up once, reported once (not on pause
        // or resume) and listed as the course's videos
        TestApp.waitFor("downloads", () -> raw(a) == 4 && raw(b) == 4);
        assertEquals(List.of("finished", "finished"), reported);
        // One look-up per video id, so pausing and resuming did not fetch again.
        assertEquals(1, TestApp.server().count("videoId=7701"));
        assertEquals(1, TestApp.server().count("videoId=7702"));
        List<DownLoadVideo> videos = VideoTransferProxyHelper.getProxy().getDownLoadVideos(7501, 501);
        assertEquals(2, videos.size());
        // The expected file content is the server's data for fa-chapter1.pdf; both videos must
        // hold those bytes.
        String served = TestApp.server().data.getAsJsonObject("files").get("fa-chapter1.pdf").getAsString();
        for (DownLoadVideo v : videos) {
            assertEquals(dir, new File(v.getFilePath()).getParentFile());
            assertEquals(served, new String(Files.readAllBytes(new File(v.getFilePath()).toPath()), StandardCharsets.UTF_8));
        }
        assertEquals(7501, VideoTransferProxyHelper.getProxy().getDownLoadCourses(0).get(0).getCourseId());
    }

    @Test
    public void aFailedVideoIsFetchedAndReportedOnce() throws Exception {
        // Course 7502's download url points at a file the server answers with HTTP 404.
        TestApp.server().first("videoCourses", "courseId", 7502).addProperty("downUrl", "http://files.edu-app.example/files/lost.mp4");
        List<String> reported = reports();
        // downloads run on mobile data
        DownToolConfig.mobileNetType = 1;
        DownTaskEntity lost = video("7721");
        lost.setCourseId(7502);
        DownloadWrapper.startDownload(lost);
        TestApp.waitFor("look-up", () -> DownloadWrapper.findBeanByEntity(lost).getDownUrl() != null);
        // the file is refused and its transfer dropped; another download starts while the failure is on its way
        String path = new File(RuntimeEnvironment.getApplication().getFilesDir(), "video/7721-lost.mp4").getPath();
        // Polls up to 500 times every 20 ms, about ten seconds, until the transfer for the lost
        // file's path is gone from DownloadTaskManager.
        for (int i = 0; i < 500 && DownloadTaskManager.getInstance().getTask(path) != null; i++) Thread.sleep(20);
        DownTaskEntity other = video("7722");
        DownloadWrapper.startDownload(other);
        // The lost video ends at state 3 and the other at 4.
        TestApp.waitFor("downloads", () -> raw(lost) == 3 && raw(other) == 4);
        TestApp.settleServer();
        // At least two reports are awaited before the order and contents are checked.
        TestApp.waitFor("reports", () -> reported.size() >= 2);
        assertEquals(1, TestApp.server().count("lost.mp4"));
        // The failure is reported before the other video's success, even though that one started
        // while the failure was pending.
        assertEquals(List.of("HTTP 404", "finished"), reported);
        // Back to 0 so later tests do not run on mobile data.
        DownToolConfig.mobileNetType = 0;
    }

    @Test
    public void refusedAndEmptyRequests() {
        TestApp.server();
        // An empty video id is refused, so startDownload returns false.
        assertFalse(DownloadWrapper.startDownload(video("")));
        assertNull(DownloadWrapper.findBeanByEntity(video("9999")));
        DownloadWrapper.startDownload(video("7703"));
        DownTaskEntity twice = video("7703");
        DownloadWrapper.startDownload(twice);
        // A second task with the same id is refused, and the message is set on that entity.
        assertEquals("已在下载列表中", twice.getErrorMessage());
    }
}
