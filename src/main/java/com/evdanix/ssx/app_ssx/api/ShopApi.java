/*
 * Declares two form-encoded POST calls that return RxJava Observables wrapped in OrderBaseModel: a
 * team status check by user and activity, and the recent buyers list for a sku.
 */
package com.evdanix.ssx.app_ssx.api;

import com.evdanix.ssx.lib_common.ssx.bean.CommodityBuyRecordBean;
import com.evdanix.ssx.lib_common.ssx.bean.OrderBaseModel;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ShopApi {
    @FormUrlEncoded
    @POST("mpBargainTeam/getTeamStatue")
    Observable<OrderBaseModel<Boolean>> getTeamStatus(@Field("userId") long userId,
                                                      @Field("activityId") int activityId);

    /**
     * Retrofit sends the request only when the returned Observable is subscribed.
     */
    @FormUrlEncoded
    @POST("bookShop/recentlyBuyStudents")
    Observable<OrderBaseModel<List<CommodityBuyRecordBean>>> getRecentBuyStudents(@Field("skuId") int skuId);

}
