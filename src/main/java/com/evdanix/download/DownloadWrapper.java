/*
 * Static helpers that connect stored DownTaskEntity records to the download proxy returned by
 * VideoTransferProxyHelper.getProxy(). Each entity is matched to the proxy's own records on every
 * call, with no caching: a DownloadInfoBean by video id string, or a DownLoadCourse by course id.
 * Pausing and resuming first rewrite the bean's integer state, then hand the bean to
 * changeDownloadState. An optional DownloadCallback runs only when the proxy reports success, and
 * toggleTask uses it to update the entity's status.
 */
package com.evdanix.download;

import android.content.Context;
import android.text.TextUtils;

import com.evdanix.dao.DownTaskDao;
import com.evdanix.downtool.duia.DownStateHelper;
import com.evdanix.downtool.duia.DownToolConfig;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.tool_core.net.NetworkWatcher;
import com.evdanix.videotransfer.VideoTransferProxyHelper;
import com.evdanix.videotransfer.callback.CourseDownloadCallback;
import com.evdanix.videotransfer.callback.DownloadListener;
import com.evdanix.videotransfer.entity.DownLoadCourse;
import com.evdanix.videotransfer.entity.DownloadInfoBean;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

public class DownloadWrapper {

    public static boolean startDownload(DownTaskEntity entity) {
        // Returns false and only logs when the entity is null or has an empty video id, so callers
        // can tell that nothing was submitted.
        if (entity != null && !TextUtils.isEmpty(entity.getVideoId())) {
            // The long course id is narrowed to int, and the video id must be a decimal integer
            // string or parseInt throws NumberFormatException before anything is added.
            int classId = (int) entity.getCourseId();
            int videoId =  Integer.parseInt( entity.getVideoId());
            String videoName = entity.getVideoName();
            // True only when DownToolConfig.courseType equals 3.
            boolean isMagicTalkCourse=DownToolConfig.courseType== 3?true:false;
            VideoTransferProxyHelper.getProxy().addDownload(isMagicTalkCourse, classId, videoId, 1, videoName, entity.getExtraInfo(), new CourseDownloadCallback() {
                @Override
                public void onResult(int resultCode, String errorMessage) {
                    entity.setErrorMessage(errorMessage);
                    // The task is saved in the callback whatever the resultCode is, with the
                    // proxy's error message stored on the entity.
                    DownTaskDao.insertTask(entity);
                    // 移动网络下且未开启自动下载时
                    boolean isNotAutoDown = NetworkWatcher.getInstance().netType == NetworkWatcher.NetType.MOBILE
                            && DownToolConfig.mobileNetType != 1;
                    // The bean is looked up only after the add and may be null, in which case
                    // pauseBean does nothing.
                    if (isNotAutoDown) {
                        pauseBean(findBeanByEntity(entity), null);
                    }
                }
            });
            // True means the request was handed to the proxy; the outcome arrives later through
            // onResult.
            return true;
        }
        Log.e("VideoDownWrapper", "添加下载失败，下载内容为空");
        return false;
    }


    public static void changeStatus(DownTaskEntity entity, int status) {
        Log.e("VideoDownWrapper", "--------changeStatus()");
        // Unlike the callbacks in toggleTask, this also writes the new status through DownTaskDao.
        entity.setStatus(status);
        DownTaskDao.updateTask(entity);
    }

    /**
     * 切换下载状态
     */
    public static void toggleTask(Context context, DownTaskEntity entity) {
        DownloadInfoBean bean = findBeanByEntity(entity);
        if (bean == null)
            return;

        // PAUSED and FAILED both resume, and DOWNLOADING and WAITING both pause. Any other
        // converted state matches no case and leaves the task untouched. The callbacks set the
        // status only on the in-memory entity.
        switch (DownStateHelper.convertState(bean.getStateInte())) {
            case DownStateHelper.PAUSED:
                resumeBean(bean, new DownloadCallback() {
                    @Override
                    public void onComplete() {
                        entity.setStatus(DownStateHelper.DOWNLOADING);
                    }
                });
                break;
            case DownStateHelper.FAILED:
                resumeBean(bean, new DownloadCallback() {
                    @Override
                    public void onComplete() {
                        entity.setStatus(DownStateHelper.DOWNLOADING);
                    }
                });
                break;
            case DownStateHelper.DOWNLOADING:
                pauseBean(bean, new DownloadCallback() {
                    @Override
                    public void onComplete() {
                        entity.setStatus(DownStateHelper.PAUSED);
                    }
                });
                break;
            case DownStateHelper.WAITING:
                pauseBean(bean, new DownloadCallback() {
                    @Override
                    public void onComplete() {
                        entity.setStatus(DownStateHelper.PAUSED);
                    }
                });
                break;
        }
    }

    /**
     * 将某一个任务加入下载队列，可以插队下载
     */
    public static void enqueue(DownTaskEntity entity) {
        if (entity == null) return;

        // A downType of 400 is queued at course level by course id, and every other type is queued
        // as a single video by video id. When no match is found, nothing is queued.
        if (400 == entity.getDownType()) {
            //开课包插队
            DownLoadCourse course = findCourseByEntity(entity);
            if (course != null) {
                List<DownLoadCourse> list = new ArrayList<>();
                list.add(course);
                VideoTransferProxyHelper.getProxy().enqueueCourses(list);
            }
        } else {
            DownloadInfoBean bean = findBeanByEntity(entity);
            if (bean != null) {
                bean.setSelected(1);
                List<DownloadInfoBean> list = new ArrayList<>();
                list.add(bean);
                VideoTransferProxyHelper.getProxy().enqueueVideos(list);
            }
        }
    }

    /**
     * 启动全部下载
     */
    public static void startAllTasks() {
        // Both outcomes of startAll are ignored, so callers get no success or failure signal.
        VideoTransferProxyHelper.getProxy().startAll(new DownloadListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(String code) {

            }
        }, 1);
    }

    /**
     * 停止全部下载
     */
    public static void stopAllTasks() {
        VideoTransferProxyHelper.getProxy().stopAll(1);
    }

    // ------------------------------------------------------------------------

    public interface DownloadCallback {
        void onComplete();
    }

    /**
     * 暂停某一个实体任务的下载
     */
    public static void pauseEntity(DownTaskEntity entity) {
        pauseBean(findBeanByEntity(entity), null);
    }

    /**
     * 暂停某一个Bean任务的下载
     */
    public static void pauseBean(DownloadInfoBean bean, final DownloadCallback callback) {
        if (bean == null)
            return;

        // Raw states 0 and 1 become 2 before the call, and any other state is sent unchanged. For
        // example, a bean in state 1 reaches changeDownloadState with state 2. The field is
        // changed before the proxy answers.
        if (bean.getStateInte() == 0 || bean.getStateInte() == 1) {
            bean.setStateInte(2);
        }

        VideoTransferProxyHelper.getProxy().changeDownloadState(bean, new DownloadListener() {
            @Override
            public void onSuccess() {
                // On failure the callback is never invoked, so callers cannot tell a failed pause
                // from one still pending.
                if (callback != null) callback.onComplete();
            }

            @Override
            public void onFailure(String code) {

            }
        }, 1);
    }

    /**
     * 恢复某一个Bean任务的下载
     */
    public static void resumeBean(DownloadInfoBean bean, final DownloadCallback callback) {
        if (bean == null)
            return;

        // The mirror of pauseBean: raw states 3 and 2 become 0, and other states are sent as they
        // are.
        if (bean.getStateInte() == 3 || bean.getStateInte() == 2) {
            bean.setStateInte(0);
        }

        VideoTransferProxyHelper.getProxy().changeDownloadState(bean, new DownloadListener() {
            @Override
            public void onSuccess() {
                if (callback != null) callback.onComplete();
            }

            @Override
            public void onFailure(String code) {

            }
        }, 1);
    }

    // ------------------------------------------------------------------------


    public static DownloadInfoBean findBeanByEntity(DownTaskEntity entity) {
        // The proxy's whole list is fetched on every lookup and scanned in order, so cost grows
        // with the list size. The first bean whose non-empty videoId equals the entity's video id
        // wins. Null beans are skipped, and a null entity or list gives null.
        List<DownloadInfoBean> infoBeanList = VideoTransferProxyHelper.getProxy().getDownloadList(1);
        if (entity != null && infoBeanList != null) {
            for (DownloadInfoBean bean : infoBeanList) {
                if (bean != null && !TextUtils.isEmpty(bean.getVideoId())) {
                    if (bean.getVideoId().equals(entity.getVideoId())) {
                        return bean;
                    }
                }
            }
        }
        return null;
    }


    /**
     * 查找与entity绑定的DownloadCourse
     */
    private static DownLoadCourse findCourseByEntity(DownTaskEntity entity) {
        List<DownLoadCourse> courseList = VideoTransferProxyHelper.getProxy().getCourseList(1);
        if (entity != null && courseList != null) {
            for (DownLoadCourse course : courseList) {
                // Courses with id 0 are skipped, so an entity whose course id is 0 never matches.
                // Otherwise the first course with an equal id is returned.
                if (course != null && course.getCourseId() != 0) {
                    if (course.getCourseId() == entity.getCourseId()) {
                        return course;
                    }
                }
            }
        }
        return null;
    }

}
