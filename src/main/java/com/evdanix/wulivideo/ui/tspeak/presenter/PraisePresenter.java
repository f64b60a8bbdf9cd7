/*
 * Runs the per-item actions of the short-video feed (praise, share and collect) through a
 * TSpeakModel and reports each outcome to a TSpeakItemListener. Praise and collect read the sku
 * and user ids from ExportConfigManager at call time, so they follow whichever account is current.
 * Server-reported exceptions surface the BaseModel's state info, while transport errors give a
 * fixed message for praise and collect; share reacts only to server-reported exceptions.
 */
package com.evdanix.wulivideo.ui.tspeak.presenter;

import android.content.Context;

import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.wulivideo.entity.CollectEntity;
import com.evdanix.wulivideo.helper.ExportConfigManager;
import com.evdanix.wulivideo.ui.tspeak.contract.TSpeakContract;
import com.evdanix.wulivideo.ui.tspeak.model.TSpeakModel;
import com.evdanix.wulivideo_export.entity.NumResultEntity;

public class PraisePresenter {

    Context context;
    private TSpeakContract.TSpeakItemListener view;
    private TSpeakContract.TSpeakModel model;

    public PraisePresenter(TSpeakContract.TSpeakItemListener view, Context context) {
        this.context = context;
        this.view = view;
        model = new TSpeakModel();
    }

    public void praise(int videoId, int transmitType) {//点赞
        model.loadRemarkCount(ExportConfigManager.getInstance().getSkuId(), videoId, ExportConfigManager.getInstance().getUserId(), transmitType, new MVPModelCallbacks<NumResultEntity>() {
            @Override
            public void onSuccess(NumResultEntity response) {
                onNumResult(response);
            }

            // The reply's num goes to onItemAction first and its praiseBase second, both as
            // received.
            public void onNumResult(NumResultEntity numResultEntity) {
                view.onItemAction( numResultEntity.getNum(), numResultEntity.getPraiseBase());
            }

            @Override
            public void onException(BaseModel model) {
               view.onTagSelected(model.getStateInfo());
            }

            @Override
            public void onError(Throwable ex) {
                view.onTagSelected("点赞失败");
            }
        });
    }

    /**
     * Only keyword and posi reach the request; the reply's shareBase is handed to onSortChanged.
     */
    public void share(String keyword, int posi, int position) {
        model.loadResultCount(keyword, posi, new MVPModelCallbacks<NumResultEntity>() {
            @Override
            public void onSuccess(NumResultEntity response) {
                onNumResult(response);
            }

            public void onNumResult(NumResultEntity numResultEntity) {
                view.onSortChanged(numResultEntity.getShareBase());
            }

            @Override
            public void onException(BaseModel model) {
                // Feedback here goes straight to a toast through ToastHelper with the BaseModel's
                // state info, not through the view.
                ToastHelper.showToast(model.getStateInfo());
            }

            @Override
            public void onError(Throwable ex) {

            }
        });
    }

    /**
     * collType is passed through unchanged, and the view receives the collectStatus from the reply
     * rather than collType, so it shows what the server recorded.
     */
    public void collect(int videoId, int collType) {//收藏/取消收藏
        model.loadCollects(ExportConfigManager.getInstance().getUserId(), videoId, collType, new MVPModelCallbacks<CollectEntity>() {
            @Override
            public void onSuccess(CollectEntity response) {
                onCollectResult(response);
            }

            public void onCollectResult(CollectEntity collectEntity) {
                view.onPageChanged(collectEntity.getCollectStatus());
            }

            @Override
            public void onException(BaseModel model) {
                view.onTagSelected(model.getStateInfo());
            }

            @Override
            public void onError(Throwable ex) {
                view.onTagSelected("收藏失败");
            }
        });
    }
}
