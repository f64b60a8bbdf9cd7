/*
 * Implements the export interface so outside modules reach this module's screens and helpers
 * through one object. It caches a single list fragment in a static field shared by all instances,
 * and the play start and stop calls only act once getTSpeakFragment has created it. The
 * full-screen container is likewise a shared static view. Red-dot timing goes to RedDotHelper, the
 * provider is handed to the ExportConfigManager singleton, and data clearing goes to
 * TSpeakDataCleaner.
 */
package com.evdanix.wulivideo.helper;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.wulivideo.core.view.FullScreenVideoView;
import com.evdanix.wulivideo.ui.tspeak.ShishuoCollectFragment;
import com.evdanix.wulivideo.ui.tspeak.TSpeakFragmentNew;
import com.evdanix.wulivideo_export.proxy.VideoInfoProvider;
import com.evdanix.wulivideo_export.proxy.WulivideoExportApi;
import com.evdanix.wulivideo_export.entity.NumResultEntity;

public class BridgingHelper implements WulivideoExportApi {

    /**
     * Static, so every BridgingHelper instance sees the same fragment; it stays null until
     * getTSpeakFragment first runs.
     */
    static TSpeakFragmentNew tSpeakFragmentNew;

    /**
     * 初始化淘宝trade sdk
     */
    public void initTbTrade(Application application){
        TradeSdkHelper.Companion.initTradeSdk(application);
    }

    /**
     * 获取是艳句列表碎片
     */
    public Fragment getTSpeakFragment(){
        // The first call creates the fragment and every later call returns that same object.
        if ( tSpeakFragmentNew == null ){
            tSpeakFragmentNew = new TSpeakFragmentNew();
        }
        return tSpeakFragmentNew;
    }

    @Override
    public Fragment getTSCollectFragment(long uid) {
        // Builds a fresh fragment on every call, unlike the cached list fragment, and passes uid
        // in its arguments under the key "uid".
        ShishuoCollectFragment shishuoCollectFragment=new ShishuoCollectFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        shishuoCollectFragment.setArguments( bundle );
        return shishuoCollectFragment;
    }

    /**
     * 停止是艳句播放
     */
    public void stopTSVideo(){
        if ( tSpeakFragmentNew != null ){
            // Stopping is signalled only by marking the fragment not visible to the user; how
            // playback reacts is left to the fragment.
            tSpeakFragmentNew.setUserVisibleHint(false);
        }
    }


    /**
     * 开始是艳句播放
     */
    public void startTSVideo(){
        if ( tSpeakFragmentNew != null ){
            tSpeakFragmentNew.setUserVisibleHint(true);
        }
    }

    /**
     * Shared by all instances and replaced by getFullScreenVideoView when the context changes.
     */
    public static FullScreenVideoView fullScreenVideoView;

    /**
     * 退出视频全屏播放
     */
    @Override
    public void exitAnimate(FrameLayout fullscreenVideoView) {
        // A null view returns at once; any other FrameLayout fails the cast, and the exception is
        // printed and swallowed, so the call then does nothing.
        try {
            if (fullscreenVideoView == null) {
                return;
            }
            ((FullScreenVideoView) fullscreenVideoView).exitFullScreen();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取全屏播放容器
     */
    @Override
    public FrameLayout getFullScreenVideoView(Context mContext) {
        // The view is rebuilt when the caller's context differs from the one it was built with;
        // otherwise the same view is returned.
        if (fullScreenVideoView == null || fullScreenVideoView.getContext() != mContext) {
            fullScreenVideoView = new FullScreenVideoView(mContext);
        }
        return fullScreenVideoView;
    }

    @Override
    public long getLastRequestTime(int listType) {
        // The three red-dot methods delegate to RedDotHelper, which keeps one saved time per
        // listType.
        return RedDotHelper.getLastRequestTime(listType);
    }

    @Override
    public void refreshRedRot(int listType, long lastRequestTime, MVPModelCallbacks<NumResultEntity> mvpModelCallbacks) {
        RedDotHelper.requestNumResult(listType, lastRequestTime, mvpModelCallbacks);
    }

    @Override
    public void saveLastRequestTime(int listType, long requestTime) {
        RedDotHelper.saveRequestTime(listType, requestTime);
    }

    /**
     * Returns the fully qualified name of the list fragment class, not of the cached instance.
     */
    public String getFragmentClassName() {
        return TSpeakFragmentNew.class.getName();
    }

    @Override
    public void initSmallVideo(VideoInfoProvider videoInfoProvider) {
        // Until this runs, the ExportConfigManager getters return their defaults.
        ExportConfigManager.getInstance().setListener(videoInfoProvider);
    }

    @Override
    public void clearTSpeakData() {
        TSpeakDataCleaner.clearCache();
    }

}
