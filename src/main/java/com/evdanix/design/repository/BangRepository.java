/*
 * Each method gets the API from the BangApiManager singleton and unwraps the response body through
 * ResponseFunction in flatMap. It then applies the shared SchedulerTransformer and returns the
 * Observable for the caller to subscribe. Two methods differ in where the user id comes from.
 */
package com.evdanix.design.repository;

import com.evdanix.design.api.BangApiManager;
import com.evdanix.design.bean.PostGeneralBean;
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch;
import com.evdanix.duiba.luntan.topicdetail.entity.PraiseTopicResInfo;
import com.evdanix.login.LoginChecker;
import com.evdanix.ssx.lib_common.http.ResponseFunction;
import com.evdanix.ssx.lib_common.rx.SchedulerTransformer;

import io.reactivex.Observable;

import java.util.List;

public class BangRepository {

    /**
     * All five arguments pass straight through in the same order.
     */
    public Observable<List<PostGeneralBean>> getMyPostList(long uid, long lguid, long mid, int len, int appType) {
        return BangApiManager.getInstance().getBangApi().getMyPostList(uid, lguid, mid, len, appType)
                .flatMap(new ResponseFunction<List<PostGeneralBean>>())
                .compose(new SchedulerTransformer<List<PostGeneralBean>>());
    }


    public Observable<List<PostGeneralBean>> getWorksShowTopicList(long groupId, int pageNum, int pageSize) {
        // The user id is read from LoginChecker when this method is called, not at subscription,
        // so a login change in between is not seen.
        long userId = LoginChecker.getUserId();
        return BangApiManager.getInstance().getBangApi().worksShowTopicList(groupId, userId, pageNum, pageSize)
                .flatMap(new ResponseFunction<List<PostGeneralBean>>())
                .compose(new SchedulerTransformer<List<PostGeneralBean>>());
    }

    /**
     * Unlike the works list, the caller supplies the user id here.
     */
    public Observable<PraiseTopicResInfo> getPraiseTopic(long userId,long topicId) {
        return BangApiManager.getInstance().getBangApi().praiseTopic(userId, topicId)
                .flatMap(new ResponseFunction<PraiseTopicResInfo>())
                .compose(new SchedulerTransformer<PraiseTopicResInfo>());
    }

    public Observable<List<LabelLunTanHomeSearch>> getLabelCategory(long classId) {
        return BangApiManager.getInstance().getBangApi().getLableCategory(classId)
                .flatMap(new ResponseFunction<List<LabelLunTanHomeSearch>>())
                .compose(new SchedulerTransformer<List<LabelLunTanHomeSearch>>());
    }



}
