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


    public Observable<List<BigMainBean>> getBigMainList(int class2) {
        return KeTangApiManager.getInstance().getKeTangApi().getMainPageForSku(class2)
                .flatMap(new ResponseFunction<List<BigMainBean>>())
                .compose(new SchedulerTransformer<List<BigMainBean>>());
    }

    public Observable<List<PubicClassBean>> getPublicClassList(int type) {
        long userId = LoginChecker.getUserId();
        return KeTangApiManager.getInstance().getKeTangApi().getMainPagePublicClass(type,userId)
                .flatMap(new ResponseFunction<List<PubicClassBean>>())
                .compose(new SchedulerTransformer<List<PubicClassBean>>());
    }


    public Observable<List<PubicClassBean>> getRecentPublicClassList(int class2,int size) {

        long userId = LoginChecker.getUserId();
        return KeTangApiManager.getInstance().getKeTangApi().getMainPagePublicClassRecent(class2,size,userId )
                .flatMap(new ResponseFunction<List<PubicClassBean>>())
                .compose(new SchedulerTransformer<List<PubicClassBean>>());

    }


    public Observable<List<AdvertisingVo>> getAdvertisingList(int id,int placement, int current) {
        return KeTangApiManager.getInstance().getKeTangApi().getAppbannerFindbannerlist(id,placement, current, 1)
                .flatMap(new ResponseFunction<List<AdvertisingVo>>())
                .compose(new SchedulerTransformer<List<AdvertisingVo>>());
    }


    public Observable<Integer> subscribeToPublicClass(int class1,int id) {

        return KeTangApiManager.getInstance().getKeTangApi().subscribePublicClass(class1,id,LoginChecker.getUserId())
                .flatMap(new ResponseFunction<Integer>())
                .compose(new SchedulerTransformer<Integer>());
    }


    public Observable<List<GoodsBean>> getGoodsList(int id,int placement) {
       return KeTangApiManager.getInstance().getKeTangApi().getGoodsListByType(id,placement)
               .flatMap(new ResponseFunction<List<GoodsBean>>())
               .compose(new SchedulerTransformer<List<GoodsBean>>());
    }


    public Observable<VideoAndCommodityBean> getVideoAndCommodity2(long type,int sku) {
        return KeTangApiManager.getInstance().getKeTangApi().getVideoAndCommodity(type, sku)
                .flatMap(new ResponseFunction<VideoAndCommodityBean>())
                .compose(new SchedulerTransformer<VideoAndCommodityBean>());
    }


}
