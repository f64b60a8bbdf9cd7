/*
 * Retrofit declarations for the course service: banners, book and video commodities, shopping
 * cart, live public classes, user footprints, sign-in, special areas, invitations, book coupons
 * and mock-exam state. Every method is a form-encoded POST returning an RxJava Observable of a
 * wrapped result, and KeTangApiManager supplies the instance bound to the environment's base URL.
 * Eight calls add Domain-Name and cache headers, all of them listing queries. Calls that change
 * state, such as addShoppingCart, clickBanner, subscribePublicClass and sendBookCoupon, send
 * neither header.
 */
package com.evdanix.design.api;

import com.evdanix.design.bean.VideoAndCommodityBean;
import com.evdanix.ssx.lib_common.ssx.bean.AdvertisingVo;
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;
import com.evdanix.ssx.lib_common.ssx.bean.BooksGoodsBean;
import com.evdanix.ssx.lib_common.ssx.bean.FootprintBean;
import com.evdanix.ssx.lib_common.ssx.bean.GoodsBean;
import com.evdanix.ssx.lib_common.ssx.bean.InvitationBean;
import com.evdanix.ssx.lib_common.ssx.bean.KeTangHttpResult;
import com.evdanix.ssx.lib_common.ssx.bean.MaxBookCouponBean;
import com.evdanix.ssx.lib_common.ssx.bean.MockConfig;
import com.evdanix.ssx.lib_common.ssx.bean.MockTipBean;
import com.evdanix.ssx.lib_common.ssx.bean.PubicClassBean;
import com.evdanix.ssx.lib_common.ssx.bean.SignReturns;
import com.evdanix.ssx.lib_common.ssx.bean.UserSpecialArea;
import com.evdanix.ssx.lib_common.ssx.bean.UserTrackVo;
import com.evdanix.ssx.lib_common.ssx.bean.VideoCourses;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface KeTangApi {

    /**
     * 1.首页客堂活动banner展示接口
     */
    @FormUrlEncoded
    @POST("/appBanner/findBannerList")
    @Headers({"Domain-Name:KETANG_HEADER", "cache:true"})
    Observable<KeTangHttpResult<List<AdvertisingVo>>> getAppbannerFindbannerlist(@Field("appType") int appType, @Field("skuId") int skuId, @Field("position") int position, @Field("platform") int platform);

    /**
     * 3.书籍商品列表接口
     *
     * @param skuId 项目id
     * @return 成功
     */
    @FormUrlEncoded
    @POST("/commodity/getBookCommodityList")
    Observable<KeTangHttpResult<BooksGoodsBean>> getBooksGoodsList(@Field("skuId") int skuId);

    /**
     * 3.1视频课和书籍商品列表接口
     *
     * @param skuId 项目id
     * @return 成功
     */
    @FormUrlEncoded
    @POST("/commodity/getVideoAndCommodity")
    @Headers({"Domain-Name:KETANG_HEADER", "cache:true"})
    Observable<KeTangHttpResult<VideoAndCommodityBean>> getVideoAndCommodity(@Field("skuId") long skuId, @Field("appType") int appType);

    /**
     * 3.2商品全部列表
     *
     * @param skuId 项目号
     * @return 成功
     */
    @FormUrlEncoded
    @Headers({"Domain-Name:KETANG_HEADER", "cache:true"})
    @POST("/commodity/commodityAllList")
    Observable<KeTangHttpResult<List<GoodsBean>>> getGoodsList(@Field("skuId") int skuId);

    /**
     * 3.3根据课程类型获取商品
     *
     * @param skuId      skuId
     * @param courseType 课程类型
     * @return 成功
     */
    @FormUrlEncoded
    @Headers({"Domain-Name:KETANG_HEADER", "cache:true"})
    @POST("/commodity/commodityListByCourseType")
    Observable<KeTangHttpResult<List<GoodsBean>>> getGoodsListByType(@Field("skuId") int skuId, @Field("courseType") int courseType);

    /**
     * 4.应用主页项目区分
     *
     * @return 成功
     */
    @FormUrlEncoded
    @Headers({"Domain-Name:KETANG_HEADER", "cache:true"})
    @POST("/appSkuConfig/getAppMainPageForSku")
    Observable<KeTangHttpResult<List<BigMainBean>>> getMainPageForSku(@Field("appType") int appType);

    /**
     * 5.app加入购物车
     *
     * @param userId 用户id
     * @param comId  商品id
     * @return 成功
     */
    @FormUrlEncoded
    @POST("/commodity/saveCartService")
    Observable<KeTangHttpResult<String>> addShoppingCart(@Field("userId") long userId, @Field("comId") int comId);

    /**
     * 6.今日视频课列表
     *
     * @param appType 应用类型
     * @param skuId   项目id
     * @return 成功
     */
    @FormUrlEncoded
    @Headers({"Domain-Name:KETANG_HEADER", "cache:true"})
    @POST("/appVideo/findCourseList")
    Observable<KeTangHttpResult<List<VideoCourses>>> getTodayVideoCourses(@Field("appType") int appType, @Field("skuId") int skuId);

    /**
     * 7.广告栏点击事件统计
     *
     * @param id 广告栏id
     * @return 成功
     */
    @FormUrlEncoded
    @POST("/appBanner/clickRecord")
    Observable<KeTangHttpResult<String>> clickBanner(@Field("id") long id);

    /**
     * 首页公开课 - 今日
     *
     * @return 成功
     */
    @FormUrlEncoded
    @POST("/live/findToday")
    @Headers({"Domain-Name:KETANG_HEADER", "cache:true"})
    Observable<KeTangHttpResult<List<PubicClassBean>>> getMainPagePublicClass(@Field("skuId") int skuId, @Field("userId") long userId);

    /**
     * 首页公开课 - 近几日
     *
     * @return 成功
     */
    @FormUrlEncoded
    @Headers({"Domain-Name:KETANG_HEADER", "cache:true"})
    @POST("/live/findRecent")
    Observable<KeTangHttpResult<List<PubicClassBean>>> getMainPagePublicClassRecent(@Field("skuId") int skuId, @Field("day") int day, @Field("userId") long userId);

    /**
     * 直播公开课 - 约课
     *
     * @return 成功
     */
    @FormUrlEncoded
    @POST("/live/getSubscribeNum")
    Observable<KeTangHttpResult<Integer>> subscribePublicClass(@Field("liveCourseId") int liveCourseId, @Field("type") int type, @Field("userId") long userId);

    /**
     * 获取课堂用户足迹
     *
     * @return 成功
     */
    @FormUrlEncoded
    @POST("/commodity/findUserTrackByUserId")
    Observable<KeTangHttpResult<List<FootprintBean>>> getUserFootPrint(@Field("userId") long userId, @Field("appType") int appType);

    /**
     * 获取课堂用户足迹
     *
     * @return 成功
     */
    @FormUrlEncoded
    @POST("/commodity/findNewUserTrack")
    Observable<KeTangHttpResult<List<UserTrackVo>>> getUserFootPrintLatest(@Field("userId") long userId, @Field("appType") int appType);

    /**
     * 获取用户是否登录微信(公众号)
     *
     * @return 成功
     */
    @FormUrlEncoded
    @POST("/users/wechat/status")
    Observable<KeTangHttpResult<Boolean>> getUserLeftWx(@Field("userId") int userId, @Field("appType") int appType);

    /**
     * 获取用户签到信息
     *
     * @return 成功
     */
    @FormUrlEncoded
    @POST("/activity/ssx/signIn")
    Observable<KeTangHttpResult<SignReturns>> getUserSignIn(@Field("userId") int userId);

    /**
     * 获取用户是否有专属专区展示
     *
     * @return 成功
     */
    @FormUrlEncoded
    @POST("/area/getUserArea")
    Observable<KeTangHttpResult<UserSpecialArea>> getUserSpecialArea(@Field("userId") long userId, @Field("appType") int appType);

    /**
     * 开启专属专区
     *
     * @return 成功
     */
    @FormUrlEncoded
    @POST("/area/startUpArea")
    Observable<KeTangHttpResult<String>> openSpecialArea(@Field("userId") int userId, @Field("areaId") int areaId);

    /**
     * 设置专属专区直播已经查看过
     *
     * @return 成功
     */
    @FormUrlEncoded
    @POST("/area/setLiveRecord")
    Observable<KeTangHttpResult<String>> setLiveRecord(@Field("userId") long userId, @Field("areaId") int areaId, @Field("liveId") int liveId);

    /**
     * 获取用户邀请信息，地址由调用方传入
     *
     * @return 成功
     */
    @FormUrlEncoded
    @POST
    Observable<KeTangHttpResult<InvitationBean>> getUserInvitation(@Url String url, @Field("userId") int userId);

    /**
     * 获取最优的图书优惠券
     *
     * @return 成功
     */
    @FormUrlEncoded
    @POST("/discount/getMaxDiscount")
    Observable<KeTangHttpResult<MaxBookCouponBean>> getMaxBookCoupon(@Field("userId") long userId, @Field("skuId") int skuId, @Field("appType") int appType);

    /**
     * 领取优惠券
     *
     * @return 成功
     */
    @FormUrlEncoded
    @POST("/discount/sendDiscount")
    Observable<KeTangHttpResult<MaxBookCouponBean>> sendBookCoupon(@Field("userId") long userId, @Field("appType") int appType, @Field("skuId") int skuId);

    /**
     * 获取模考倒计时信息，是否展示配置以及最近是否有模考测评
     *
     * @return 成功
     */
    @FormUrlEncoded
    @POST("/openMock/getState")
    Observable<KeTangHttpResult<MockConfig>> getMockConfig(@Field("skuId") int skuId);

    /**
     * 获取最近的模考测评
     *
     * @return 成功
     */
    @FormUrlEncoded
    @POST("/openMock/getLatestMockExam")
    Observable<KeTangHttpResult<MockTipBean>> getMockRecentTips(@Field("skuId") int skuId);
}
