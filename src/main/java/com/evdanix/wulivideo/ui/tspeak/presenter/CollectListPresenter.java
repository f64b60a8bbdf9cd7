/*
 * Loads a user's collected items through CollectListModel and turns them into a grouped list for a
 * ShishuoCollectView, with an extra type 1 entry ahead of the first item of each group and every
 * real item marked type 0. Empty or null replies and both kinds of failure end the loading state
 * through onLoadFinish instead of showing anything. fetchCount separately parses a numeric video
 * id and requests its watch number from VideoApi.
 */
package com.evdanix.wulivideo.ui.tspeak.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.wulivideo.api.VideoApi;
import com.evdanix.wulivideo.entity.ShishuoCollectBean;
import com.evdanix.wulivideo.ui.tspeak.contract.ShishuoCollectView;
import com.evdanix.wulivideo.ui.tspeak.model.CollectListModel;

import java.util.ArrayList;
import java.util.List;

public class CollectListPresenter {
    private ShishuoCollectView view;
    private Context context;
    private CollectListModel model;

    public CollectListPresenter(ShishuoCollectView view, Context context) {
        this.view = view;
        this.context = context;
        model = new CollectListModel();
    }

    public void loadCollectList(int uid) {
        model.fetchCollectList(uid, new MVPModelCallbacks<List<ShishuoCollectBean>>() {
            @Override
            public void onSuccess(List<ShishuoCollectBean> response) {
                handleList(response);
            }

            // Grouping rests on ShishuoCollectBean.equals, and each bean is compared with every
            // entry collected so far, headers included, so the work grows with the square of the
            // list size. Example: A, A2, B where A equals A2 gives [A type 1, A, A2, B type 1, B];
            // A2 matches the A added before it, so it gets no header.
            public void handleList(List<ShishuoCollectBean> list) {
                List<ShishuoCollectBean> befores = new ArrayList<>();
                if (list != null && list.size() > 0) {
                    for (ShishuoCollectBean bean : list) {
                        //同组首次出现时先插入一个type为1的副本
                        int i = 0;
                        for (ShishuoCollectBean befor : befores) {
                            if (bean.equals(befor)) i++;
                        }
                        if (i == 0) {
                            ShishuoCollectBean cloneBean = new ShishuoCollectBean(bean);
                            cloneBean.setType(1);
                            befores.add(cloneBean);
                        }
                        // setType(0) changes the caller's bean objects themselves; only the header
                        // entries are new objects.
                        bean.setType(0);
                        befores.add(bean);
                    }
                    view.showCollects(befores);
                } else {
                    view.onLoadFinish();
                }
            }

            @Override
            public void onException(BaseModel model) {
                view.onLoadFinish();
            }

            @Override
            public void onError(Throwable ex) {
                view.onLoadFinish();
            }
        });
    }

    public void fetchCount(String videoId) {
        int num = 0;
        // A null or empty id, or one Integer.parseInt rejects, leaves num at 0 and the early
        // return skips the request: "42" asks for the watch number of 42, "abc" asks for nothing.
        if (!TextUtils.isEmpty(videoId)) {
            try {
                num = Integer.parseInt(videoId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (num == 0) return;
        ServiceGenerator.getService(VideoApi.class).getWatchNum(num)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<Integer>() {
                    @Override protected void onSuccess(Integer response) {
                        handleCount(response);
                    }

                    @Override protected void onException(BaseModel model) {
                        super.onException(model);
                    }

                    @Override public void onError(Throwable ex) {
                        super.onError(ex);
                    }

                    protected void handleCount(Integer num) {
                    }
                });
    }
}
