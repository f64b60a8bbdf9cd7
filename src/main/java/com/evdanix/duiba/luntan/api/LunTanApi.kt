/*
 * Declares the forum's HTTP calls for Retrofit: each is a form-encoded POST whose @Field names are
 * the keys actually sent, so replyId goes as rid and exeTiId as eid. Calls that carry a payload
 * return BaseModle of that type, and the rest return BaseModleNoinfo; both come as RxJava
 * Observables that do nothing until subscribed. An ApiObserver with checkState treats a BaseModle
 * whose resInfo is null as a failure, so payload calls need a non-null body to reach onSuccess.
 */
package com.evdanix.duiba.luntan.api

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.luntan.giftgiving.entity.GiftInfo
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.evdanix.duiba.luntan.topicdetail.entity.PraiseTopicResInfo
import com.evdanix.duiba.luntan.topicdetail.entity.TopicDetailAllContent
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralRelyMe
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralTop3
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The forum API (relative to HttpUrlUtils.getBangApiBaseUrl()). */
interface LunTanApi {
    /**
     * The group id is a Long here, while every other gid below is an Int.
     */
    @FormUrlEncoded
    @POST("label/g-lbs")
    fun getHomeLabels(@Field("gid") gid: Long): Observable<BaseModle<List<LabelLunTanHomeSearch>>>

    @FormUrlEncoded
    @POST("topic/top3")
    fun getTop3Topics(@Field("uid") uid: Int, @Field("gid") gid: Int): Observable<BaseModle<List<TopicGeneralTop3>>>

    /** filter: TopicConstants.FILTER_*; type/value narrow a label filter. */
    @FormUrlEncoded
    @POST("topic/list")
    fun getTopicList(@Field("uid") uid: Int, @Field("gid") gid: Int, @Field("filter") filter: String,
                     @Field("type") type: Int, @Field("value") value: String?,
                     @Field("page") page: Int, @Field("len") len: Int): Observable<BaseModle<List<TopicGeneral>>>

    /**
     * Returns the same TopicDetailAllContent type as the exercise-topic call below, from a
     * different path.
     */
    @FormUrlEncoded
    @POST("topic/detail")
    fun getTopicDetail(@Field("uid") uid: Int, @Field("tid") tid: Long): Observable<BaseModle<TopicDetailAllContent>>

    @FormUrlEncoded
    @POST("topic/exe-detail")
    fun getExeTiTopicDetail(@Field("uid") uid: Int, @Field("tid") tid: Long): Observable<BaseModle<TopicDetailAllContent>>

    /**
     * Unlike collect and join, praising returns a payload, a PraiseTopicResInfo.
     */
    @FormUrlEncoded
    @POST("topic/praise")
    fun praiseTopic(@Field("uid") uid: Int, @Field("tid") tid: Long): Observable<BaseModle<PraiseTopicResInfo>>

    /** state 1 collects, 0 cancels. */
    @FormUrlEncoded
    @POST("topic/collect")
    fun collectTopic(@Field("uid") uid: Int, @Field("tid") tid: Long, @Field("state") state: Int): Observable<BaseModleNoinfo>

    @FormUrlEncoded
    @POST("topic/join")
    fun joinActivity(@Field("uid") uid: Int, @Field("tid") tid: Long): Observable<BaseModleNoinfo>

    /**
     * Here uid is a String, unlike the Int uid of the other calls.
     */
    @FormUrlEncoded
    @POST("topic/share")
    fun reportShare(@Field("tid") tid: Long, @Field("uid") uid: String, @Field("type") type: Int): Observable<BaseModleNoinfo>

    /**
     * appType and type are sent as given; title and content are non-null.
     */
    @FormUrlEncoded
    @POST("topic/add")
    fun sendTopic(@Field("uid") uid: Int, @Field("gid") gid: Int, @Field("appType") appType: Int, @Field("type") type: Int,
                  @Field("title") title: String, @Field("content") content: String): Observable<BaseModleNoinfo>

    /** exeTiId/exeTiNo are -1/1 for an ordinary topic. */
    @FormUrlEncoded
    @POST("reply/add")
    fun replyTopic(@Field("uid") uid: Int, @Field("tid") tid: Long, @Field("content") content: String,
                   @Field("from") from: Int, @Field("eid") exeTiId: Long, @Field("eno") exeTiNo: Int): Observable<BaseModleNoinfo>

    /**
     * Sends topic, points, state and type with the user and returns a list of TopicGeneralRelyMe.
     */
    @FormUrlEncoded
    @POST("reply/r-m")
    fun getReplyMeList(@Field("uid") uid: Int, @Field("tid") tid: Long, @Field("points") points: Long,
                       @Field("state") state: Int, @Field("type") type: Int): Observable<BaseModle<List<TopicGeneralRelyMe>>>

    @FormUrlEncoded
    @POST("reply/submit")
    fun submitReply(@Field("uid") uid: Int, @Field("rid") replyId: Int): Observable<BaseModleNoinfo>

    /**
     * finish is the value ReplyModel.updateReplyState forwards.
     */
    @FormUrlEncoded
    @POST("reply/u-s")
    fun updateReplyState(@Field("uid") uid: Int, @Field("rid") replyId: Int, @Field("finish") finish: Int): Observable<BaseModleNoinfo>

    @FormUrlEncoded
    @POST("gift/list")
    fun getGifts(@Field("uid") uid: Int): Observable<BaseModle<List<GiftInfo>>>

    /**
     * Sends the gift id with the topic id; only the envelope state comes back.
     */
    @FormUrlEncoded
    @POST("gift/give")
    fun giveGift(@Field("uid") uid: Int, @Field("tid") tid: Long, @Field("giftId") giftId: Int): Observable<BaseModleNoinfo>
}
