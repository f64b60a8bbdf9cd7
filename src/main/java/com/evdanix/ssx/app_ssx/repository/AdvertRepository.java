/*
 * Wraps the service calls behind Observables. Most methods call one KeTang service method and pass
 * the result through unwrap, which flat-maps the KeTangHttpResult envelope with ResponseFunction
 * and then applies SchedulerTransformer, so subscribers get only the data. The two SkuApiClient
 * calls skip unwrap: getBuyRecords emits the whole OrderBaseModel, and queryFlag reduces it to a
 * Boolean itself. Nothing runs until a caller subscribes.
 */
package com.evdanix.ssx.app_ssx.repository;

import com.evdanix.ssx.app_ssx.api.KeTangApiClient;
import com.evdanix.ssx.app_ssx.api.SkuApiClient;
import com.evdanix.ssx.lib_common.http.ResponseFunction;
import com.evdanix.ssx.lib_common.rx.SchedulerTransformer;
import com.evdanix.ssx.lib_common.ssx.LoginSessionHelper;
import com.evdanix.ssx.lib_common.ssx.bean.AdvertisingVo;
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;
import com.evdanix.ssx.lib_common.ssx.bean.CommodityBuyRecordBean;
import com.evdanix.ssx.lib_common.ssx.bean.GoodsBean;
import com.evdanix.ssx.lib_common.ssx.bean.KeTangHttpResult;
import com.evdanix.ssx.lib_common.ssx.bean.MockConfig;
import com.evdanix.ssx.lib_common.ssx.bean.MockTipBean;
import com.evdanix.ssx.lib_common.ssx.bean.OrderBaseModel;
import com.evdanix.ssx.lib_common.ssx.bean.PubicClassBean;
import com.evdanix.ssx.lib_common.ssx.bean.SignReturns;
import com.evdanix.ssx.lib_common.ssx.bean.UserSpecialArea;
import com.evdanix.ssx.lib_common.ssx.bean.VideoCourses;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * The SSX screens' requests (KeTang and shop hosts), unwrapped from their envelopes and run on io
 * with results on the main thread.
 */
public class AdvertRepository {

    /**
     * flatMap lets ResponseFunction turn each envelope into its own Observable of the data.
     * SchedulerTransformer is composed last so that it applies to the whole chain built before it.
     */
    private static <T> Observable<T> unwrap(Observable<KeTangHttpResult<T>> source) {
        return source.flatMap(new ResponseFunction<T>()).compose(new SchedulerTransformer<T>());
    }

    public Observable<List<BigMainBean>> getBigMainList(int appType) {
        return unwrap(KeTangApiClient.getInstance().getKetangService().getMainPages(appType));
    }

    /** Today's public classes of the sku. */
    public Observable<List<PubicClassBean>> getPublicClasses(int sku) {
        return unwrap(KeTangApiClient.getInstance().getKetangService().getTodayLives(sku));
    }

    /** Public classes of the sku in the coming days. */
    public Observable<List<PubicClassBean>> getPublicClassesInDays(int sku, int days) {
        return unwrap(KeTangApiClient.getInstance().getKetangService().getRecentLives(sku, days));
    }

    public Observable<List<VideoCourses>> getVideoCourses(int sku, int appType) {
        // The service takes appType first and sku second, the reverse of this method's parameter
        // order.
        return unwrap(KeTangApiClient.getInstance().getKetangService().getVideoCourses(appType, sku));
    }

    public Observable<List<GoodsBean>> getGoods(int sku) {
        return unwrap(KeTangApiClient.getInstance().getKetangService().getAllGoods(sku));
    }

    public Observable<List<GoodsBean>> getCourseGoods(int sku, int courseType) {
        return unwrap(KeTangApiClient.getInstance().getKetangService().getGoodsByCourseType(sku, courseType));
    }

    /** Banners of one position (1 home, 3 self tab, 4 topic course, 5 live tab, 20 home float). */
    public Observable<List<AdvertisingVo>> getAdvertisings(int appType, int sku, int position) {
        // Only position varies per screen; the trailing 1 is the same on every call.
        return unwrap(KeTangApiClient.getInstance().getKetangService().getBanners(appType, sku, position, 1));
    }

    public Observable<String> reportAdvertClick(long id) {
        return unwrap(KeTangApiClient.getInstance().getKetangService().recordBannerClick(id));
    }

    /** Books (type 0) or cancels (type 1) a live class for the signed-in user; answers the class's count. */
    public Observable<Integer> getNetConfig(int liveCourseId, int type) {
        // The user id is read from LoginSessionHelper at the moment of the call rather than passed
        // in, so it reflects whoever is signed in then.
        return unwrap(KeTangApiClient.getInstance().getKetangService()
                .getLiveSubscribeNum(liveCourseId, type, LoginSessionHelper.getUserId()));
    }

    public Observable<SignReturns> getSignReturns(int userId) {
        return unwrap(KeTangApiClient.getInstance().getKetangService().signIn(userId));
    }

    public Observable<UserSpecialArea> getUserSpecialArea(long userId, int appType) {
        return unwrap(KeTangApiClient.getInstance().getKetangService().getUserSpecialArea(userId, appType));
    }

    /** Opens the special area of the sku for the user (after a book purchase). */
    public Observable<String> queryString(int sku, int userId) {
        // startUpArea takes userId before sku, the reverse of this method's parameters.
        return unwrap(KeTangApiClient.getInstance().getKetangService().startUpArea(userId, sku));
    }

    /** Whether the user has bound the WeChat account. */
    public Observable<Boolean> queryBooleanSetting(int userId, int appType) {
        return unwrap(KeTangApiClient.getInstance().getKetangService().getWechatStatus(userId, appType));
    }

    public Observable<MockConfig> getMockConfig(int sku) {
        return unwrap(KeTangApiClient.getInstance().getKetangService().getMockState(sku));
    }

    public Observable<MockTipBean> getMockTip(int sku) {
        return unwrap(KeTangApiClient.getInstance().getKetangService().getLatestMockExam(sku));
    }

    public Observable<OrderBaseModel<List<CommodityBuyRecordBean>>> getBuyRecords(int sku) {
        // No unwrap here: the whole OrderBaseModel is emitted, so the caller must check its status
        // and data itself. Only the scheduling is applied.
        return SkuApiClient.getInstance().getSkuService().getRecentBuyStudents(sku)
                .compose(new SchedulerTransformer<OrderBaseModel<List<CommodityBuyRecordBean>>>());
    }

    /** Whether the user's bargain team of the activity is still open. */
    public Observable<Boolean> queryFlag(long userId, int activityId) {
        // The result is true only when the data is exactly Boolean.TRUE. Both null data and false
        // become false, so callers cannot tell an absent answer from a closed team.
        return SkuApiClient.getInstance().getMpService().getTeamStatus(userId, activityId)
                .map(new Function<OrderBaseModel<Boolean>, Boolean>() {
                    @Override
                    public Boolean apply(OrderBaseModel<Boolean> model) {
                        return Boolean.TRUE.equals(model.getData());
                    }
                })
                .compose(new SchedulerTransformer<Boolean>());
    }
}
