/*
 * Declares Retrofit form-encoded POST calls in two upload/download pairs, one for watch records
 * and one for courseware records. Each returns an RxJava Observable of the server's BaseModel
 * envelope. Uploads send a user id plus records already serialized into a JSON array string.
 * Downloads send a student id and a time and get a list of entity beans back.
 */
package com.evdanix.ai_class.api;

import com.evdanix.ai_class.entity.CoursewareRecordBean;
import com.evdanix.ai_class.entity.VideoRecordingBean;
import com.evdanix.tool_core.net.BaseModel;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Watch records and courseware records of classes, uploaded as JSON arrays and downloaded since a time.
 */
public interface ClassRecordService {

    @FormUrlEncoded
    @POST("classRecord/upload")
    Observable<BaseModel<String>> uploadRecords(@Field("userId") int userId, @Field("jsonArray") String jsonArray);

    @FormUrlEncoded
    @POST("classRecord/download")
    Observable<BaseModel<List<VideoRecordingBean>>> downloadRecords(@Field("studentId") int studentId, @Field("time") long time);

    @FormUrlEncoded
    @POST("coursewareRecord/upload")
    Observable<BaseModel<String>> uploadCoursewareRecords(@Field("userId") int userId, @Field("jsonArray") String jsonArray);

    @FormUrlEncoded
    @POST("coursewareRecord/download")
    Observable<BaseModel<List<CoursewareRecordBean>>> downloadCoursewareRecords(@Field("studentId") int studentId, @Field("time") long time);
}
