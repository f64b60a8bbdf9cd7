/*
 * Contract for the video module's login, watch-history, playback and caching operations.
 * VideoTransferHelper hands out a dynamic proxy of this interface, so each call passes through
 * VideoInvocationHandler before it reaches the loaded implementation.
 */
package com.evdanix.videotransfer;

import com.evdanix.videotransfer.callback.HistoryCallback;
import com.evdanix.videotransfer.callback.TongjiCallback;
import com.evdanix.videotransfer.entity.UploadBean;

import java.util.List;
import java.util.Map;

/**
 * 与视频模块相关的接口
 */

public interface VideoTransferInterface {

    //初始化模块的预备数据
    public void init(int sku, boolean appVersion, String appSecret, String userToken, boolean a);

    //登录视频服务器
    public void login(boolean showLoading);

    //获取视屏播放历史记录
     List<UploadBean> getVideoWatchInfo(int skuId, int courseId);

     /**
      * Overload of the query above that takes an extra classId argument.
      */
     List<UploadBean> getVideoWatchInfo(int skuId, int courseId, int classId);

    //获取视频播放记录
    public int getVideposition(String videoId, String classId);

    //视频历史信息同步
    public void uploadVideoHistory(int skuId);

    //下载视频播放历史
    public void downloadVideoHistory(int skuId, Map<?, Integer> lastHistoryCourse, HistoryCallback callback);

    //清空个人信息
    public void quitLogin();

    //本地数据兼容处理
    public boolean updateVideoSqlData();

    //第一次进行播放记录上传结果的回调
    public void setClassVideoTongjiCallback(int skuId, TongjiCallback callback);

    //是否跳到播放页面
    public void gotoVideoPlay(boolean isNetwork, boolean isOnlyId, int isVipCourse, int courseId, int videoId, int sku, int from_type);

    //设置是否允许缓存
    void setAllowCacheAuto(boolean b);

    void setAllow234GCache(boolean allow);

    /**
     * All four base URLs are Strings, so swapped arguments still compile; pass them in the
     * declared order.
     */
    void initApiUrl(String videoBaseUrl, String playBaseUrl, String videoTrainingBaseUrl, String duiaBaseUrl);
}
