/*
 * Retrofit service for the short-video backend. Each method maps to a POST under the smaliVideo
 * path, resolved against the Retrofit instance's base URL, and returns an RxJava Observable of a
 * BaseModel that wraps the typed payload. No request is sent until the Observable is subscribed.
 */
package com.evdanix.wulivideo.api;

import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.wulivideo.entity.CategoryEntity;
import com.evdanix.wulivideo.entity.CollectEntity;
import com.evdanix.wulivideo.entity.ShishuoCollectBean;
import com.evdanix.wulivideo.entity.TSpeakEntityPack;
import com.evdanix.wulivideo.entity.TSpeakRemarkEntity;
import com.evdanix.wulivideo.entity.TSpeckStatueEntity;
import com.evdanix.wulivideo_export.entity.NumResultEntity;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 视频模块相关api接口
 */

public interface VideoApi {

    @POST("smaliVideo/category")
    Observable<BaseModel<List<CategoryEntity>>> getCategories();

    @FormUrlEncoded
    @POST("smaliVideo/watch/num")
    Observable<BaseModel<Integer>> getWatchNum(@Field("videoId") int videoId);

    /**
     * User and video ids are ints here, while the comment endpoints below send ids as Strings;
     * either way they reach the form body as text.
     */
    @FormUrlEncoded
    @POST("smaliVideo/collect/on-off")
    Observable<BaseModel<CollectEntity>> updateCollect(@Field("userId") int userId, @Field("videoId") int videoId, @Field("on_off") int on_off);


    /**
     * Pages are requested by number through currentPage, and getCommentList pages the same way.
     */
    @FormUrlEncoded
    @POST("smaliVideo/list")
    Observable<BaseModel<TSpeakEntityPack>> getVideoList(@Field("skuId") int skuId,
                                                          @Field("userId") int userId,
                                                         @Field("currentPage") int currentPage,
                                                         @Field("categoryId") int categoryId);

    @FormUrlEncoded
    @POST("smaliVideo/hot/num")
    Observable<BaseModel<NumResultEntity>> getHotNum(@Field("time") long time, @Field("skuId") int skuId);

    @FormUrlEncoded
    @POST("smaliVideo/transmit")
    Observable<BaseModel<NumResultEntity>> reportTransmit(@Field("videoId") String videoId, @Field("skuId") int skuId);

    /**
     * Targets praise on a comment by its id, apart from updateVideoPraise, which sends videoId,
     * skuId and userId instead.
     */
    @FormUrlEncoded
    @POST("smaliVideo/comment/praise/on-off")
    Observable<BaseModel<NumResultEntity>> updatePraise(@Field("id") String id, @Field("userId") String userId, @Field("on_off") int on_off);

    /**
     * Returns BaseModel<Object>, so the payload is left untyped.
     */
    @FormUrlEncoded
    @POST("smaliVideo/comment/del")
    Observable<BaseModel<Object>> deleteComment(@Field("userId") String userId, @Field("videoId") String videoId, @Field("id") String id);

    /**
     * Eight form fields: the two status fields and replyType are ints, while every id and the
     * reply text are Strings.
     */
    @FormUrlEncoded
    @POST("smaliVideo/comment/add")
    Observable<BaseModel<TSpeckStatueEntity>> addComment(@Field("videoId") String videoId,
                                                         @Field("skuId") String skuId,
                                                         @Field("replyContent") String replyContent,
                                                         @Field("replyUserId") String replyUserId,
                                                         @Field("replyUserStatus") int replyUserStatus,
                                                         @Field("beReplyUserId") String beReplyUserId,
                                                         @Field("beReplyUserStatus") int beReplyUserStatus,
                                                         @Field("replyType") int replyType);

    @FormUrlEncoded
    @POST("smaliVideo/collect/list")
    Observable<BaseModel<List<ShishuoCollectBean>>> getCollectList(@Field("userId") int userId);

    @FormUrlEncoded
    @POST("smaliVideo/praise/on-off")
    Observable<BaseModel<NumResultEntity>> updateVideoPraise(@Field("skuId") int skuId, @Field("videoId") int videoId, @Field("userId") int userId, @Field("on_off") int on_off);

    @FormUrlEncoded
    @POST("smaliVideo/comment/list")
    Observable<BaseModel<TSpeakRemarkEntity>> getCommentList(@Field("videoId") String videoId, @Field("userId") String userId, @Field("currentPage") int currentPage);
}
