/*
 * Retrofit declarations for form-encoded POST calls to the forum service: label filters, topic
 * praise, a user's post list, unread reply count and featured design-work posts. Each call returns
 * an RxJava Observable of a KeTangHttpResult wrapping the parsed payload, and BangApiManager
 * supplies the instance bound to the environment's base URL. Four of the five calls add
 * Domain-Name and cache headers; praiseTopic sends neither.
 */
package com.evdanix.design.api;

import com.evdanix.design.bean.PostGeneralBean;
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch;
import com.evdanix.duiba.luntan.topicdetail.entity.PraiseTopicResInfo;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * None of the paths starts with a slash, so Retrofit resolves each one beneath the base URL's api
 * path rather than the host root. praiseTopic takes boxed Long ids, and Retrofit leaves out a form
 * field whose value is null.
 */
public interface BangApi {

    /**
     * 课堂首页标签筛选
     *
     * @return 成功
     */
    @FormUrlEncoded
    @POST("label/g-lbs")
    @Headers({"Domain-Name:BANG_HEADER", "cache:true"})
    Observable<KeTangHttpResult<List<LabelLunTanHomeSearch>>> getLableCategory(@Field("gid") long gid);

    /**
     * 点赞
     */
    @POST("topic/praise")
    @FormUrlEncoded
    Observable<KeTangHttpResult<PraiseTopicResInfo>> praiseTopic(@Field("uid") Long uid, @Field("tid") Long tid);

    /**
     * 我的帖子列表
     *
     * @return 成功
     */
    @FormUrlEncoded
    @POST("topic/m-ts")
    @Headers({"Domain-Name:BANG_HEADER", "cache:true"})
    Observable<KeTangHttpResult<List<PostGeneralBean>>> getMyPostList(@Field("uid") long uid, @Field("lguid") long lguid, @Field("mid") long mid, @Field("len") int len, @Field("appType") int appType);

    /**
     * 获取我的回复未读接口
     *
     * @return 成功
     */
    @FormUrlEncoded
    @POST("reply/c-n-r")
    @Headers({"Domain-Name:BANG_HEADER", "cache:true"})
    Observable<KeTangHttpResult<String>> getMyTopicReply(@Field("uid") long uid);

    /**
     * 设计作品精选帖子接口
     *
     * @return 成功
     */
    @FormUrlEncoded
    @POST("topic/worksShowTopicList")
    @Headers({"Domain-Name:BANG_HEADER", "cache:true"})
    Observable<KeTangHttpResult<List<PostGeneralBean>>> worksShowTopicList(@Field("groupId") long groupId, @Field("userId") long userId, @Field("currentPage") int currentPage, @Field("pageSize") int pageSize);


}
