/*
 * Retrofit interface for the classroom service. Each method is a form-encoded POST that returns an
 * RxJava Observable of KeTangHttpResult around its payload, covering banners, the main page and
 * courses, lives, footprints and user tracks, user areas, discounts, sign-in, wechat status, goods
 * lists and mock exam state. Fixed paths begin with '/', so Retrofit resolves them against the
 * host root of the base URL. getInvitation has no fixed path, and the caller passes its URL
 * through @Url. userId is long in some methods and int in others, so callers convert it per
 * signature.
 */
package com.evdanix.ssx.app_ssx.api;

import com.evdanix.ssx.lib_common.ssx.bean.AdvertisingVo;
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;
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
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 实训项目接口类
 */
public interface SsxApi {

    /**
     * 首页banner列表查询
     *
     * @param appType
     * @param skuId
     * @param page
     * @param platform 操作系统
     * @return
     */
    @FormUrlEncoded
    @POST("/appBanner/findBannerList")
    Observable<KeTangHttpResult<List<AdvertisingVo>>> getBanners(@Field("appType") int appType, @Field("skuId") int skuId,
                                                                  @Field("position") int page, @Field("platform") int platform);

    /**
     * 记录banner点击
     *
     * @param id banner id
     */
    @FormUrlEncoded
    @POST("/appBanner/clickRecord")
    Observable<KeTangHttpResult<String>> recordBannerClick(@Field("id") long id);

    /**
     * 首页 直播信息
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/appSkuConfig/getAppMainPageForSku")
    Observable<KeTangHttpResult<List<BigMainBean>>> getMainPages(@Field("appType") int appType);

    /**
     * 主页推荐课程
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/appVideo/findCourseList")
    Observable<KeTangHttpResult<List<VideoCourses>>> getVideoCourses(@Field("appType") int appType, @Field("skuId") int skuId);

    /**
     * 直播列表 正在直播
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/live/findToday")
    Observable<KeTangHttpResult<List<PubicClassBean>>> getTodayLives(@Field("skuId") int skuId);

    /**
     * 直播列表 最近直播
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/live/findRecent")
    Observable<KeTangHttpResult<List<PubicClassBean>>> getRecentLives(@Field("skuId") int skuId, @Field("day") int day);

    /**
     * 直播列表 获取直播浏览数
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/live/getSubscribeNum")
    Observable<KeTangHttpResult<Integer>> getLiveSubscribeNum(@Field("liveCourseId") int liveCourseId, @Field("type") int type, @Field("userId") long userId);

    /**
     * 首页 足迹 /commodity/findUserTrackByUserId
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/commodity/findUserTrackByUserId")
    Observable<KeTangHttpResult<List<FootprintBean>>> getFootprints(@Field("userId") long userId, @Field("appType") int appType);

    /**
     * 邀请海报，优惠券等信息
     *
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST
    Observable<KeTangHttpResult<InvitationBean>> getInvitation(@Url String url, @Field("userId") int userId);

    /**
     * 查询用户专区信息
     *
     * @param userId
     * @param appType
     * @return
     */
    @FormUrlEncoded
    @POST("/area/getUserArea")
    Observable<KeTangHttpResult<UserSpecialArea>> getUserSpecialArea(@Field("userId") long userId, @Field("appType") int appType);

    /**
     * 跟新用户专区信息，加入该专区
     *
     * @param userId
     * @param areaId
     * @return
     */
    @FormUrlEncoded
    @POST("/area/setLiveRecord")
    Observable<KeTangHttpResult<String>> setLiveRecord(@Field("userId") long userId, @Field("areaId") int areaId, @Field("liveId") int liveId);

    /**
     * Both userId and areaId are int here, while the neighbouring area calls take userId as a
     * long; the reply payload is a plain String.
     */
    @FormUrlEncoded
    @POST("/area/startUpArea")
    Observable<KeTangHttpResult<String>> startUpArea(@Field("userId") int userId, @Field("areaId") int areaId);

    /**
     * Posts userId and appType and expects a list of UserTrackVo, which is a different payload
     * from getFootprints and its FootprintBean list.
     */
    @FormUrlEncoded
    @POST("/commodity/findNewUserTrack")
    Observable<KeTangHttpResult<List<UserTrackVo>>> getNewUserTracks(@Field("userId") long userId, @Field("appType") int appType);

    @FormUrlEncoded
    @POST("/discount/sendDiscount")
    Observable<KeTangHttpResult<MaxBookCouponBean>> sendDiscount(@Field("userId") long userId, @Field("appType") int appType, @Field("skuId") int skuId);

    /**
     * Declared as userId, skuId, appType; passing appType where skuId is expected still compiles
     * because both are int, so argument order must be checked at each call site.
     */
    @FormUrlEncoded
    @POST("/discount/getMaxDiscount")
    Observable<KeTangHttpResult<MaxBookCouponBean>> getMaxDiscount(@Field("userId") long userId, @Field("skuId") int skuId, @Field("appType") int appType);

    /**
     * 签到接口
     *
     * @param userId 用户userID
     * @return
     */
    @FormUrlEncoded
    @POST("/activity/ssx/signIn")
    Observable<KeTangHttpResult<SignReturns>> signIn(@Field("userId") int userId);

    /**
     * 接口地址:/users/wechat/status
     * 请求方式:post
     * 接口描述:查询用户微信绑定状态
     *
     * @param userId
     * @param appType
     * @return
     */
    @FormUrlEncoded
    @POST("/users/wechat/status")
    Observable<KeTangHttpResult<Boolean>> getWechatStatus(@Field("userId") int userId, @Field("appType") int appType);

    /**
     * 获取所有的商品信息 实训app
     *
     * @param skuId
     */
    @FormUrlEncoded
    @POST("/commodity/commodityAllList")
    Observable<KeTangHttpResult<List<GoodsBean>>> getAllGoods(@Field("skuId") int skuId);

    /**
     * 接口名称:添加客服信息
     * 地址:/commodity/saveCartService
     *
     * @param userId
     * @param comId
     */
    @FormUrlEncoded
    @POST("/commodity/saveCartService")
    Observable<KeTangHttpResult<String>> saveCartService(@Field("userId") long userId, @Field("comId") int comId);

    /**
     * 模考开放状态
     *
     * @param skuId
     */
    @FormUrlEncoded
    @POST("/openMock/getState")
    Observable<KeTangHttpResult<MockConfig>> getMockState(@Field("skuId") int skuId);

    /**
     * 按课程类型获取商品列表
     *
     * @param skuId
     * @param courseType
     */
    @FormUrlEncoded
    @POST("/commodity/commodityListByCourseType")
    Observable<KeTangHttpResult<List<GoodsBean>>> getGoodsByCourseType(@Field("skuId") int skuId, @Field("courseType") int courseType);

    /**
     * 最近一次模考
     *
     * @param skuId
     */
    @FormUrlEncoded
    @POST("/openMock/getLatestMockExam")
    Observable<KeTangHttpResult<MockTipBean>> getLatestMockExam(@Field("skuId") int skuId);
}
