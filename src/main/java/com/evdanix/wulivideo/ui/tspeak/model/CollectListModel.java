/*
 * Fetches a user's collect list from VideoApi.getCollectList and passes the outcome to an
 * MVPModelCallbacks: the list on success, the Throwable on a transport error, and the server's
 * BaseModel on a reported exception.
 */
package com.evdanix.wulivideo.ui.tspeak.model;

import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.wulivideo.api.VideoApi;
import com.evdanix.wulivideo.entity.ShishuoCollectBean;

import java.util.List;

public class CollectListModel {
    public void fetchCollectList(int uid, MVPModelCallbacks<List<ShishuoCollectBean>> callback) {
        ServiceGenerator.getService(VideoApi.class).getCollectList(uid)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<List<ShishuoCollectBean>>() {
                    @Override protected void onSuccess(List<ShishuoCollectBean> response) {
                        deliverList(response);
                    }

                    // Each failure override runs the BaseObserver handling first and only then
                    // forwards to the callback, so the shared handling has already happened when
                    // the caller reacts.
                    @Override public void onError(Throwable ex) {
                        super.onError(ex);
                        callback.onError(ex);
                    }

                    protected void deliverList(List<ShishuoCollectBean> data) {
                        callback.onSuccess(data);
                    }

                    @Override protected void onException(BaseModel model) {
                        super.onException(model);
                        callback.onException(model);
                    }
                });
    }
}
