/*
 * Drives the paged short-video feed: online it loads categories, offline it shows a cached first
 * page; it loads page 1 for the selected categoryId and appends later pages computed from the
 * view's current position. Replies are checked against categoryId so a late reply for a category
 * the user has left is dropped. skuId and cachedFlag remember the sku and VIP state of the last
 * load so needsRefresh can reload when either changes. A playback timer asks for a watch count at
 * five seconds, praise, collect and share go through the model, and release cancels the model's
 * pending requests.
 */
package com.evdanix.wulivideo.ui.tspeak.presenter;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.evdanix.ssx.lib_common.utils.NetworkUtils;
import com.evdanix.library.prefs.PrefsUtils;
import com.evdanix.tool_core.helper.ApiHostHelper;
import com.evdanix.tool_core.helper.HttpCacheHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.wulivideo.api.VideoApi;
import com.evdanix.wulivideo.core.view.ShortVideoView;
import com.evdanix.wulivideo.entity.CategoryEntity;
import com.evdanix.wulivideo.entity.CollectEntity;
import com.evdanix.wulivideo.entity.TSpeakEntityPack;
import com.evdanix.wulivideo.helper.ExportConfigManager;
import com.evdanix.wulivideo.helper.RedDotHelper;
import com.evdanix.wulivideo.ui.tspeak.contract.TSpeakContract;
import com.evdanix.wulivideo.ui.tspeak.model.TSpeakModel;
import com.evdanix.wulivideo_export.entity.NumResultEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mars.xlog.Log;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TSpeakPresenter {

    private TSpeakContract.TSpeakView view;
    private TSpeakContract.TSpeakModel model;
    private final int pageSize = 5;
    private Activity activity;
    /**
     * Sku id of the last loadVideos call; 0 means no load yet, which needsRefresh treats as no
     * change.
     */
    private int skuId = 0;
    /**
     * VIP state at the last successful page-1 load; it starts false, so before any successful load
     * a VIP user makes needsRefresh reload.
     */
    private boolean cachedFlag = false;
    /**
     * Selected category, set from outside; every list request sends it and every list reply is
     * compared with it.
     */
    public int categoryId = 0;

    public TSpeakPresenter(TSpeakContract.TSpeakView view, Activity activity) {
        this.view = view;
        model = new TSpeakModel();
        this.activity = activity;
    }

    /**
     * Any of three triggers reloads page 1 with the indicator: the sku changed since the last
     * load, the VIP state differs from cachedFlag (the XOR is true only when they differ, e.g.
     * false ^ true), or the shishuoRefresh preference is set. All three checks always run, and the
     * preference is reset to false, so it fires once even when another trigger already did.
     */
    public boolean needsRefresh() {
        boolean needsRefresh = false;
        if (skuId != 0 && skuId != ExportConfigManager.getInstance().getSkuId()) {
            needsRefresh = true;
        }
        if (cachedFlag ^ ExportConfigManager.getInstance().isVip()) {
            needsRefresh = true;
        }
        if (PrefsUtils.getBoolean(activity, "duiaShishuo", "shishuoRefresh", false)) {
            PrefsUtils.putBoolean(activity, "duiaShishuo", "shishuoRefresh", false);
            needsRefresh = true;
        }
        if (needsRefresh) {
            loadVideos(true);
        }
        return needsRefresh;
    }

    public void loadData() {
        if (NetworkUtils.isConnected(activity)) {//有网
            loadCategories();
        } else {
            loadFromCache();
        }
    }

    /**
     * Always requests page 1; the sku id is stored before the request, so needsRefresh compares
     * against it even if the request fails.
     */
    public void loadVideos(boolean showIndicator) {
        view.onRetry();
        if (showIndicator) {
            view.showEmptyView();
        }
        final int skuId = ExportConfigManager.getInstance().getSkuId();
        this.skuId = skuId;
        model.loadTSpeakList(skuId, ExportConfigManager.getInstance().getUserId(), 1, categoryId, new MVPModelCallbacks<TSpeakEntityPack>() {
            @Override
            public void onSuccess(TSpeakEntityPack response) {
                onPackLoaded(response);
            }

            public void onPackLoaded(TSpeakEntityPack tSpeakEntities) {
                // A reply for another category is dropped entirely, e.g. one for category 3
                // arriving after the user switched to 5; cachedFlag and the saved request time are
                // then left unchanged.
                if (tSpeakEntities.getCategoryId() == categoryId) {
                    view.showTSpeakList(tSpeakEntities.getVideos());
                    cachedFlag = ExportConfigManager.getInstance().isVip();
                    // recordPlay runs before setLoading(true) below, so its isLoading check sees
                    // the state from before this reply.
                    recordPlay(skuId);
                    view.showContent();
                    if (view.getCurrentPosition() == 0) {
                        view.showError();
                    }
                    view.setLoading(true);
                    view.setEmptyVisible(false);
                }
            }

            // A failed request falls back to the cached first page; hideEmptyView runs only when
            // showIndicator triggered showEmptyView at the start and getCurrentPosition is 0.
            @Override
            public void onException(BaseModel model) {
                view.setLoading(false);
                loadFromCache();
                view.showContent();
                view.setEmptyVisible(false);
                if (view.getCurrentPosition() == 0 && showIndicator) {
                    view.hideEmptyView();
                }
            }

            @Override
            public void onError(Throwable ex) {
                view.setLoading(false);
                loadFromCache();
                view.showContent();
                view.setEmptyVisible(false);
                if (view.getCurrentPosition() == 0 && showIndicator) {
                    view.hideEmptyView();
                }
            }
        });

    }

    private void loadFromCache() {
        // Rebuilds the request URL with currentPage 1 and categoryId 1 and the current sku and
        // user ids, and reads the body HttpCacheHelper holds for it.
        String postUrl = ApiHostHelper.getBaseUrl() + "smaliVideo/list";
        Map<String, String> params = new HashMap<>();
        params.put("skuId", String.valueOf(ExportConfigManager.getInstance().getSkuId()));
        params.put("userId", String.valueOf(ExportConfigManager.getInstance().getUserId()));
        params.put("currentPage", String.valueOf(1));
        params.put("categoryId", String.valueOf(1));
        String fullUrl = HttpCacheHelper.buildUrl(postUrl, params);
        try {
            String loadDataString = HttpCacheHelper.readCache(fullUrl);
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic type BaseModel<TSpeakEntityPack>
            // at runtime, which Gson needs to build the nested pack.
            Type type = new TypeToken<BaseModel<TSpeakEntityPack>>() {
            }.getType();
            BaseModel<TSpeakEntityPack> baseModel = gson.fromJson(loadDataString, type);
            TSpeakEntityPack tSpeakEntities = baseModel.getResInfo();
            view.showTSpeakList(tSpeakEntities.getVideos());
        } catch (Exception e) {
            Log.e("LH", "getLuntanTopByCache缓存解析失败===" + e.getMessage());
            view.hideEmptyView();
        }
    }

    public void loadMore() {//加载更多
        // The page is position / pageSize + 1 in integer division: position 4 gives 1, position 7
        // gives 2, position 10 gives 3.
        model.loadTSpeakList(ExportConfigManager.getInstance().getSkuId(), ExportConfigManager.getInstance().getUserId(), view.getCurrentPosition() / pageSize + 1, categoryId, new MVPModelCallbacks<TSpeakEntityPack>() {
            @Override
            public void onSuccess(TSpeakEntityPack response) {
                onMorePack(response);
            }

            public void onMorePack(TSpeakEntityPack tSpeakEntities) {
                if (tSpeakEntities.getCategoryId() == categoryId) {
                    // The position is read before appending and again after; if appending left it
                    // unchanged, setEmptyVisible(true) is called.
                    int position = view.getCurrentPosition();
                    view.setRefreshing(true);
                    view.appendTSpeakList(tSpeakEntities.getVideos());
                    if (view.getCurrentPosition() == position) {
                        view.setEmptyVisible(true);
                    }
                }
            }

            @Override
            public void onException(BaseModel model) {
                view.setRefreshing(false);
            }

            @Override
            public void onError(Throwable ex) {
                view.setRefreshing(false);
            }
        });
    }

    /**
     * Cancels the model's pending requests so their callbacks no longer reach the view, and drops
     * the Activity; needsRefresh and loadData use the Activity, so this belongs at the end of the
     * screen's life.
     */
    public void release() {
        model.cancelRequests();
        activity = null;
    }

    /**
     * Stores the current time for the sku only while view.isLoading() is true.
     */
    public void recordPlay(int skuId) {
        if (view.isLoading()) {
            RedDotHelper.saveRequestTime(skuId, System.currentTimeMillis());
        }
    }

    public void loadCategories() {
        model.loadCategories(new MVPModelCallbacks<List<CategoryEntity>>() {
            @Override
            public void onSuccess(List<CategoryEntity> response) {
                handleCategories(response);
            }

            // Sorts in place by ascending position with a bubble sort: after pass i the largest
            // remaining position sits at index size - 1 - i. Positions 3, 1, 2 become 1, 3, 2 and
            // then 1, 2, 3 in the first pass. The strict > never swaps equal positions, so ties
            // keep server order. A null or empty list shows nothing, unlike failures, which call
            // showCategories(null).
            public void handleCategories(List<CategoryEntity> list) {
                if (list != null && list.size() > 0) {
                    //处理排序(小到大)
                    for (int i = 0; i < list.size(); i++) {
                        for (int i1 = 0; i1 < list.size() - 1 - i; i1++) {
                            if (list.get(i1).getPosition() > list.get(i1 + 1).getPosition()) {
                                CategoryEntity entity = list.get(i1);
                                list.set(i1, list.get(i1 + 1));
                                list.set(i1 + 1, entity);
                            }
                        }
                    }
                    view.showCategories(list);
                }
            }

            @Override
            public void onException(BaseModel model) {
                view.showCategories(null);
            }

            @Override
            public void onError(Throwable ex) {
                view.showCategories(null);
            }
        });
    }

    /**
     * Empty, non-numeric or zero ids return without a request.
     */
    public void fetchCount(String videoId) {
        int num = 0;
        if (!TextUtils.isEmpty(videoId)) {
            try {
                num = Integer.parseInt(videoId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(num == 0) return;
        ServiceGenerator.getService(VideoApi.class).getWatchNum(num)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<Integer>() {
                    @Override protected void onSuccess(Integer response) {
                        handleCount(response);
                    }

                    protected void handleCount(Integer num) {
                    }

                    @Override protected void onException(BaseModel model) {
                        super.onException(model);
                    }

                    @Override public void onError(Throwable ex) {
                        super.onError(ex);
                    }
                });
    }

    /**
     * The one active playback timer; startCountdown cancels any earlier one before replacing it.
     */
    CountDownTimer countDownTimer;

    public void startCountdown(final String videoId, final ShortVideoView videoView) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        Log.e("onFinish>>[]>>00000", "", false, "直播TSpeakPresenter>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        countDownTimer = new CountDownTimer(20*1000, 1000) {  //当播放进度达到5秒时调用接口
            public void onTick(long millisUntilFinished) {
                // Integer division by 1000 happens before the Double wrapping, so 5999 ms gives 5;
                // only a tick landing inside the fifth second fires, so playback that skips that
                // second or doesn't reach it within the 20 seconds sends nothing.
                int positionSeconds = new Double(videoView.getVideoView().getCurrentPosition() / 1000).intValue();
                if (positionSeconds == 5) {
                    Log.e("onFinish>>[]>>", "", false, "直播TSpeakPresenter>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                    fetchCount(videoId);
                    // cancel() stops further ticks, so the count is requested at most once per
                    // countdown.
                    cancel();
                }
            }

            public void onFinish() {
            }
        };

        countDownTimer.start();
    }

    /**
     * Sends remarkId, keyword and peNum through postRemark, which hands back only the reply's num.
     */
    public void checkStatus(String remarkId, String keyword, int peNum) {
        model.postRemark(remarkId, keyword, peNum, new MVPModelCallbacks<Integer>() {
            @Override
            public void onSuccess(Integer response) {
                onResult(response);
            }

            public void onResult(Integer integer) {
            }

            @Override
            public void onException(BaseModel model) {

            }

            @Override
            public void onError(Throwable ex) {

            }
        });
    }

    /**
     * keyword and frameLayoutPosition are captured by the callback and passed to showSearchResult
     * together with the reply's num.
     */
    public void share(String keyword, int position, int frameLayoutPosition) {
        model.loadResultCount(keyword, position, new MVPModelCallbacks<NumResultEntity>() {
            @Override
            public void onSuccess(NumResultEntity response) {
                onNumResult(response);
            }

            public void onNumResult(NumResultEntity numResultEntity) {
                view.showSearchResult(keyword, numResultEntity.getNum(), frameLayoutPosition);
            }

            @Override
            public void onException(BaseModel model) {

            }

            @Override
            public void onError(Throwable ex) {

            }
        });
    }

    public void praise(int videoId, int transmitType) {//点赞
        model.loadRemarkCount(ExportConfigManager.getInstance().getSkuId(), videoId, ExportConfigManager.getInstance().getUserId(), transmitType, new MVPModelCallbacks<NumResultEntity>() {
            @Override
            public void onSuccess(NumResultEntity response) {
                onNumResult(response);
            }

            public void onNumResult(NumResultEntity numResultEntity) {
            }

            @Override
            public void onException(BaseModel model) {

            }

            @Override
            public void onError(Throwable ex) {

            }
        });
    }

    public void collect(int videoId, int collType) {//收藏/取消收藏
        model.loadCollects(ExportConfigManager.getInstance().getUserId(), videoId, collType, new MVPModelCallbacks<CollectEntity>() {
            @Override
            public void onSuccess(CollectEntity response) {
                onCollectResult(response);
            }

            public void onCollectResult(CollectEntity collectEntity) {
            }

            @Override
            public void onException(BaseModel model) {

            }

            @Override
            public void onError(Throwable ex) {

            }
        });
    }
}
