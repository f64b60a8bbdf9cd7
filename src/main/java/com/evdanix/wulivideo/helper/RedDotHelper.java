/*
 * Fetches the new-item count for a list and keeps the time of the last request per list. Only the
 * latest count request is tracked: each new call disposes the previous subscription before
 * subscribing again, and the subscription is stored as soon as it starts. Request times are stored
 * in module preferences under a key made from a fixed prefix and the tag id.
 */
package com.evdanix.wulivideo.helper;

import com.evdanix.library.prefs.PrefsUtils;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.wulivideo.api.VideoApi;
import com.evdanix.wulivideo.core.constants.VideoConstants;
import com.evdanix.wulivideo_export.entity.NumResultEntity;

import io.reactivex.disposables.Disposable;

public class RedDotHelper {

    /**
     * Holds the newest subscription so the next request can dispose it.
     */
    private static Disposable pendingRequest;

    public static void requestNumResult(int tagId, long lastRequestTime, MVPModelCallbacks<NumResultEntity> mvpModelCallbacks) {
        // Disposing the earlier request drops its result, so the callbacks only receive the newest
        // request's outcome.
        if (pendingRequest != null && !pendingRequest.isDisposed()) {
            pendingRequest.dispose();
            pendingRequest = null;
        }
        // mvpModelCallbacks must be non-null, because every outcome is forwarded to it.
        ServiceGenerator.getService(VideoApi.class)
                .getHotNum(lastRequestTime, tagId)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<NumResultEntity>(){
                    @Override
                    protected void onSuccess(NumResultEntity response) {
                        handleSuccess(response);
                    }

                    protected void handleSuccess(NumResultEntity response) {
                        mvpModelCallbacks.onSuccess(response);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The base observer handles the error first, then the caller's callback
                        // runs.
                        super.onError(throwable);
                        mvpModelCallbacks.onError(throwable);
                    }

                    @Override
                    protected void onException(BaseModel entity) {
                        super.onException(entity);
                        mvpModelCallbacks.onException(entity);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored here, on subscribe, so a request made before this one finishes
                        // can still cancel it.
                        super.onSubscribe(d);
                        pendingRequest = d;
                    }
                });
    }

    /**
     *保存当前请求时间
     */
    public static void saveRequestTime(int tagId, long requestTime) {
        // The key is the prefix plus the tag id, so tagId 3 uses "LIST_LAST_REQUEST_TIME3".
        PrefsUtils.putLong(AppContextHelper.getContext(), VideoConstants.moduleName, "LIST_LAST_REQUEST_TIME" + String.valueOf(tagId), requestTime);
    }


    public static long getLastRequestTime(int tagId) {
        // Returns 0 for a tag that has never been saved.
        return PrefsUtils.getLong(AppContextHelper.getContext(), VideoConstants.moduleName, "LIST_LAST_REQUEST_TIME" + String.valueOf(tagId), 0l);
    }
}
