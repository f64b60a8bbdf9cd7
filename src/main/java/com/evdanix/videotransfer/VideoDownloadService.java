package com.evdanix.videotransfer;

import com.evdanix.videotransfer.callback.CourseDownloadCallback;
import com.evdanix.videotransfer.callback.DownloadListener;
import com.evdanix.videotransfer.entity.DownLoadCourse;
import com.evdanix.videotransfer.entity.DownLoadVideo;
import com.evdanix.videotransfer.entity.DownloadInfoBean;

import java.util.List;

/**
 * 与视频下载相关的接口
 */

public interface VideoDownloadService {

    //设置下载的监听类
    void setDownloadListener(DownloadListener downloader, int flag);

    //视频页开始下载视频操作
    void startDownload(DownloadInfoBean info, DownloadListener downloader, int currentVideoId);

    //保存下载的视频信息
    void saveVideos(List<DownLoadVideo> videos);

    //获取下载完成的视频信息
    public List<DownLoadVideo> getFinishedVideos(int courseId);

    //保存课程信息
    public void saveCourses(List<DownLoadCourse> courses);

    //课程页面开始下载
    void addDownloads(List<DownloadInfoBean> infos);


    //获取下载课程列表的信息
    List<DownloadInfoBean> getDownloadingList(int sku);

    //下载某个课程
    public void startCourseDownload(boolean isRetry, int sku, final int courseId, final int videoId, String userToken, final String mTitle, final CourseDownloadCallback callback);

    //修改下载状态
    public void updateDownloadStatus(int downloadStatus, int videoId, int skuId);

    //清除下载任务
    public void clearDownloads();

    //获取课程信息
    public List<DownLoadCourse> getCourses(int sku);

    //获取课程的视频信息
    public  List<DownLoadVideo> getVideosByCourse(int courseId, int videoId);

    //移除下载好的课程
    public void removeCourse(int classId);

    //添加一个视频到下载列表
    void addDownload(boolean isMagicTalkCourse, int classId, int videoId, int flag, String videoName, String extraInfo, CourseDownloadCallback callback);

    //课程插队下载
    void enqueueCourses(List<DownLoadCourse> courses);

    //视频插队下载
    void enqueueVideos(List<DownloadInfoBean> videos);

    //全部开始
    void startAll(DownloadListener listener, int flag);

    //全部暂停
    void stopAll(int flag);

    //修改某个下载的状态
    void changeDownloadState(DownloadInfoBean bean, DownloadListener listener, int flag);

    //下载列表
    List<DownloadInfoBean> getDownloadList(int flag);

    //课程列表
    List<DownLoadCourse> getCourseList(int flag);

    //已下载的课程
    List<DownLoadCourse> getDownLoadCourses(int flag);

    //已下载的视频
    List<DownLoadVideo> getDownLoadVideos(int courseId, int diccodeId);

    //删除下载好的视频
    void deleteVideos(List<DownLoadVideo> videos);

    //打开课程的已下载视频
    void openCourseVideos(int diccodeId, int courseId, int skuId);
}
