package com.android.duia.courses.api

import com.android.duia.courses.model.BannerBean
import com.android.duia.courses.model.CourseGoodsBean
import com.android.duia.courses.model.PublicClassBean
import com.evdanix.tool_core.net.BaseModel
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The course tab's calls to the KeTang server. */
interface CourseApi {
    @FormUrlEncoded
    @POST("/live/findToday")
    fun findToday(@Field("skuId") skuId: Int, @Field("userId") userId: Int): Observable<BaseModel<List<PublicClassBean>>>

    @FormUrlEncoded
    @POST("/live/findRecent")
    fun findRecent(@Field("skuId") skuId: Int, @Field("day") day: Int, @Field("userId") userId: Int): Observable<BaseModel<List<PublicClassBean>>>

    /** type 0 books the class, 1 cancels (as the design feed books); answers the class's new booking count. */
    @FormUrlEncoded
    @POST("/live/getSubscribeNum")
    fun subscribe(@Field("liveCourseId") liveCourseId: Long, @Field("type") type: Int, @Field("userId") userId: Int): Observable<BaseModel<Int>>

    @FormUrlEncoded
    @POST("/commodity/commodityListByCourseType")
    fun goodsByCourseType(@Field("skuId") skuId: Int, @Field("courseType") courseType: Int): Observable<BaseModel<List<CourseGoodsBean>>>

    @FormUrlEncoded
    @POST("/appBanner/findBannerList")
    fun banners(@Field("appType") appType: Int, @Field("skuId") skuId: Int, @Field("position") position: Int,
                @Field("platform") platform: Int): Observable<BaseModel<List<BannerBean>>>
}
