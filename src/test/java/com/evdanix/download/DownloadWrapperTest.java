package com.evdanix.download;

import static org.junit.Assert.*;

import com.evdanix.dao.DownTaskDao;
import com.evdanix.downtool.duia.DownStateHelper;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.videotransfer.VideoTransferProxyHelper;
import com.evdanix.videotransfer.entity.DownloadInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadWrapperTest {

    static DownTaskEntity video(String id) {
        DownTaskEntity e = new DownTaskEntity();
        e.setClassId("1901");
        e.setCourseId(7501);
        e.setVideoId(id);
        e.setVideoName("Video " + id);
        return e;
    }

    static int raw(DownTaskEntity e) {
        return DownloadWrapper.findBeanByEntity(e).getStateInte();
    }

    @Test
    public void startPauseResumeEnqueueAndStopAll() {
        DownTaskEntity a = video("7701");
        DownTaskEntity b = video("7702");
        assertTrue(DownloadWrapper.startDownload(a));
        assertTrue(DownloadWrapper.startDownload(b));
        assertTrue(DownTaskDao.getTasks().containsKey(a.getTaskKey()));
        assertEquals("Video 7701", DownloadWrapper.findBeanByEntity(a).getTitle());

        DownloadWrapper.pauseEntity(a);
        assertEquals(2, raw(a));
        DownloadWrapper.toggleTask(RuntimeEnvironment.getApplication(), a);
        assertEquals(0, raw(a));
        assertEquals(DownStateHelper.DOWNLOADING, a.getDownState());
        DownloadWrapper.toggleTask(RuntimeEnvironment.getApplication(), a);
        assertEquals(2, raw(a));
        assertEquals(DownStateHelper.PAUSED, a.getDownState());

        DownloadWrapper.enqueue(b);
        assertEquals("7702", VideoTransferProxyHelper.getProxy().getDownloadList(1).get(0).getVideoId());

        DownloadWrapper.stopAllTasks();
        for (DownloadInfoBean bean : VideoTransferProxyHelper.getProxy().getDownloadList(1)) assertEquals(2, bean.getStateInte());
        DownloadWrapper.startAllTasks();
        for (DownloadInfoBean bean : VideoTransferProxyHelper.getProxy().getDownloadList(1)) assertEquals(0, bean.getStateInte());
    }

    @Test
    public void refusedAndEmptyRequests() {
        assertFalse(DownloadWrapper.startDownload(video("")));
        assertNull(DownloadWrapper.findBeanByEntity(video("9999")));
        DownloadWrapper.startDownload(video("7703"));
        DownTaskEntity twice = video("7703");
        DownloadWrapper.startDownload(twice);
        assertEquals("已在下载列表中", twice.getErrorMessage());
    }
}
