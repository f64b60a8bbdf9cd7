/*
 * Each method gets the API from the KeTangApiManager singleton and unwraps the response body
 * through ResponseFunction in flatMap. It then applies the shared SchedulerTransformer and returns
 * the Observable for the caller to subscribe. Three methods add the logged-in user id themselves
 * instead of taking it as a parameter.
 */
package com.evdanix.design.repository;

import com.evdanix.design.api.KeTangApiManager;
import com.evdanix.design.bean.VideoAndCommodityBean;
import com.evdanix.login.LoginChecker;
import com.evdanix.ssx.lib_common.http.ResponseFunction;
import com.evdanix.ssx.lib_common.rx.SchedulerTransformer;
import com.evdanix.ssx.lib_common.ssx.bean.AdvertisingVo;
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;
import com.evdanix.ssx.lib_common.ssx.bean.GoodsBean;
import com.evdanix.ssx.lib_common.ssx.bean.PubicClassBean;

import io.reactivex.Observable;

import java.util.List;

public class KeTangRepository {


    /**
     * Only the app type is sent; no user id is involved.
     */
    public Observable<List<BigMainBean>> getBigMainList(int appType) {
        return KeTangApiManager.getInstance().getKeTangApi().getMainPageForSku(appType)
                .flatMap(new ResponseFunction<List<BigMainBean>>())
                .compose(new SchedulerTransformer<List<BigMainBean>>());
    }

    public Observable<List<PubicClassBean>> getPublicClassList(int skuId) {
        // The user id is read from LoginChecker when this method is called, not when the
        // Observable is subscribed, so a later login change is not reflected.
        long userId = LoginChecker.getUserId();
        return KeTangApiManager.getInstance().getKeTangApi().getMainPagePublicClass(skuId,userId)
                .flatMap(new ResponseFunction<List<PubicClassBean>>())
                .compose(new SchedulerTransformer<List<PubicClassBean>>());
    }


    public Observable<List<PubicClassBean>> getRecentPublicClassList(int skuId,int day) {

        // Same call-time user id lookup as getPublicClassList; day is passed between skuId and
        // userId.
        long userId = LoginChecker.getUserId();
        return KeTangApiManager.getInstance().getKeTangApi().getMainPagePublicClassRecent(skuId,day,userId )
                .flatMap(new ResponseFunction<List<PubicClassBean>>())
                .compose(new SchedulerTransformer<List<PubicClassBean>>());

    }


    public Observable<List<AdvertisingVo>> getAdvertisingList(int appType,int skuId, int position) {
        // Passes a fixed 1 as the last argument, after appType, skuId and position; callers cannot
        // change it.
        return KeTangApiManager.getInstance().getKeTangApi().getAppbannerFindbannerlist(appType,skuId, position, 1)
                .flatMap(new ResponseFunction<List<AdvertisingVo>>())
                .compose(new SchedulerTransformer<List<AdvertisingVo>>());
    }


    public Observable<Integer> subscribeToPublicClass(int liveCourseId,int type) {

        // The user id is read from LoginChecker at call time and appended after the caller's two
        // arguments.
        return KeTangApiManager.getInstance().getKeTangApi().subscribePublicClass(liveCourseId,type,LoginChecker.getUserId())
                .flatMap(new ResponseFunction<Integer>())
                .compose(new SchedulerTransformer<Integer>());
    }


    public Observable<List<GoodsBean>> getGoodsList(int skuId,int courseType) {
       return KeTangApiManager.getInstance().getKeTangApi().getGoodsListByType(skuId,courseType)
               .flatMap(new ResponseFunction<List<GoodsBean>>())
               .compose(new SchedulerTransformer<List<GoodsBean>>());
    }


    /**
     * Takes a long skuId, while the other methods here take an int.
     */
    public Observable<VideoAndCommodityBean> getVideoAndCommodity(long skuId,int appType) {
        return KeTangApiManager.getInstance().getKeTangApi().getVideoAndCommodity(skuId, appType)
                .flatMap(new ResponseFunction<VideoAndCommodityBean>())
                .compose(new SchedulerTransformer<VideoAndCommodityBean>());
    }


}
