/*
 * Wraps each video-feed request of VideoApi in an RxJava subscription and turns its outcome into
 * calls on an MVPModelCallbacks supplied by a presenter. Each request method gets the service,
 * applies RxSchedulers.compose(), and subscribes a BaseObserver. Its success override passes the
 * reply on, or only its num in postRemark, and its error and exception overrides let the base
 * class act before the callback. Every subscription's Disposable goes into one CompositeDisposable
 * shared by all requests, so cancelRequests can stop every pending call at once, as
 * TSpeakPresenter.release does.
 */
package com.evdanix.wulivideo.ui.tspeak.model;

import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.wulivideo.api.VideoApi;
import com.evdanix.wulivideo.entity.CategoryEntity;
import com.evdanix.wulivideo.entity.CollectEntity;
import com.evdanix.wulivideo.entity.TSpeakEntityPack;
import com.evdanix.wulivideo.ui.tspeak.contract.TSpeakContract;
import com.evdanix.wulivideo_export.entity.NumResultEntity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class TSpeakModel implements TSpeakContract.TSpeakModel {
    /**
     * Shared by the six request methods; a finished request's Disposable is not removed on its
     * own, so entries stay until cancelRequests clears them.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Requests one page of the feed; TSpeakPresenter sends page 1 for a first load and position /
     * 5 + 1 for later pages, then compares the returned pack's categoryId with its own to drop
     * replies for a category it has left.
     */
    @Override
    public void loadTSpeakList(int skuId, int userId, int page, int categoryId, MVPModelCallbacks<TSpeakEntityPack> callback) {

        ServiceGenerator.getService(VideoApi.class).getVideoList(skuId, userId, page, categoryId)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<TSpeakEntityPack>() {
                    @Override protected void onSuccess(TSpeakEntityPack response) {
                        deliverPack(response);
                    }

                    protected void deliverPack(TSpeakEntityPack pack) {
                        callback.onSuccess(pack);
                    }

                    // super.onError comes before callback.onError, so the BaseObserver's own
                    // handling has run before the presenter updates its view.
                    @Override public void onError(Throwable ex) {
                        super.onError(ex);
                        callback.onError(ex);
                    }

                    @Override protected void onException(BaseModel model) {
                        super.onException(model);
                        callback.onException(model);
                    }

                    // Registering the Disposable as soon as the subscription starts lets
                    // cancelRequests stop a request that is still in flight; super.onSubscribe
                    // runs first so the base observer still receives the subscription.
                    @Override public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposables.add(d);
                    }
                });
    }


    /**
     * Sends skuId, videoId, uid and transmitType to updateVideoPraise and passes the whole
     * NumResultEntity on; PraisePresenter reads both its num and its praiseBase.
     */
    @Override
    public void loadRemarkCount(int skuId, int videoId, int uid, int transmitType, MVPModelCallbacks<NumResultEntity> callback) {
        ServiceGenerator.getService(VideoApi.class).updateVideoPraise(skuId, videoId, uid, transmitType)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<NumResultEntity>() {
                    @Override protected void onSuccess(NumResultEntity response) {
                        deliverNum(response);
                    }

                    protected void deliverNum(NumResultEntity numResultEntity) {
                        callback.onSuccess(numResultEntity);
                    }

                    @Override public void onError(Throwable ex) {
                        super.onError(ex);
                        callback.onError(ex);
                    }

                    @Override protected void onException(BaseModel model) {
                        super.onException(model);
                        callback.onException(model);
                    }

                    @Override public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposables.add(d);
                    }
                });
    }

    /**
     * Unlike the other methods, this one narrows the reply: the NumResultEntity from updatePraise
     * is reduced to its num, which is why the callback is typed Integer.
     */
    @Override
    public void postRemark(String remarkId, String keyword, int peNum, MVPModelCallbacks<Integer> callback) {
        ServiceGenerator.getService(VideoApi.class).updatePraise(remarkId, keyword, peNum)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<NumResultEntity>() {
                    @Override protected void onSuccess(NumResultEntity response) {
                        deliverNum(response);
                    }

                    protected void deliverNum(NumResultEntity numResultEntity) {
                        callback.onSuccess(numResultEntity.getNum());
                    }

                    @Override public void onError(Throwable ex) {
                        super.onError(ex);
                        callback.onError(ex);
                    }

                    @Override protected void onException(BaseModel model) {
                        super.onException(model);
                        callback.onException(model);
                    }

                    @Override public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposables.add(d);
                    }
                });
    }

    /**
     * Sends keyword and position to reportTransmit; the two presenters' share methods both use it
     * but read different fields of the reply, shareBase in one and num in the other.
     */
    @Override
    public void loadResultCount(String keyword, int position, MVPModelCallbacks<NumResultEntity> callback) {
        ServiceGenerator.getService(VideoApi.class).reportTransmit(keyword, position)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<NumResultEntity>() {
                    @Override protected void onSuccess(NumResultEntity response) {
                        deliverNum(response);
                    }

                    protected void deliverNum(NumResultEntity numResultEntity) {
                        callback.onSuccess(numResultEntity);
                    }

                    @Override public void onError(Throwable ex) {
                        super.onError(ex);
                        callback.onError(ex);
                    }

                    @Override protected void onException(BaseModel model) {
                        super.onException(model);
                        callback.onException(model);
                    }

                    @Override public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposables.add(d);
                    }
                });
    }


    /**
     * Sends userId, videoId and collType to updateCollect; PraisePresenter shows the collectStatus
     * of the returned CollectEntity rather than the collType it sent.
     */
    @Override
    public void loadCollects(int userId, int videoId, int collType, MVPModelCallbacks<CollectEntity> callback) {
        ServiceGenerator.getService(VideoApi.class).updateCollect(userId, videoId, collType)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<CollectEntity>() {
                    @Override protected void onSuccess(CollectEntity response) {
                        deliverEntity(response);
                    }

                    protected void deliverEntity(CollectEntity collectEntity) {
                        callback.onSuccess(collectEntity);
                    }

                    @Override public void onError(Throwable ex) {
                        super.onError(ex);
                        callback.onError(ex);
                    }

                    @Override protected void onException(BaseModel model) {
                        super.onException(model);
                        callback.onException(model);
                    }

                    @Override public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposables.add(d);
                    }
                });
    }

    /**
     * Delivers the categories in server order; TSpeakPresenter sorts the very list object
     * delivered here in place by position before showing it.
     */
    @Override
    public void loadCategories(MVPModelCallbacks<List<CategoryEntity>> callback) {
        ServiceGenerator.getService(VideoApi.class).getCategories()
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<List<CategoryEntity>>() {
                    @Override protected void onSuccess(List<CategoryEntity> response) {
                        deliverList(response);
                    }

                    protected void deliverList(List<CategoryEntity> data) {
                        callback.onSuccess(data);
                    }

                    @Override public void onError(Throwable ex) {
                        super.onError(ex);
                        callback.onError(ex);
                    }

                    @Override protected void onException(BaseModel model) {
                        super.onException(model);
                        callback.onException(model);
                    }

                    @Override public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposables.add(d);
                    }
                });
    }

    /**
     * clear() disposes every tracked subscription, so no callback from a pending request reaches a
     * released view; unlike dispose(), it leaves the container open, so requests started later are
     * still tracked.
     */
    @Override
    public void cancelRequests() {
        if (disposables != null) disposables.clear();
    }

}
