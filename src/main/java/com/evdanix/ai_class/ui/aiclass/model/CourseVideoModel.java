/*
 * Requests a course's extra info from the class API with three form fields and hands the outcome
 * to an MVPModelCallbacks. CourseVideoService declares the Retrofit POST. getExtraInfo builds that
 * service against UrlHostHelper.apiURL(), applies RxSchedulers.compose() and subscribes a
 * BaseObserver that relays each outcome.
 */
package com.evdanix.ai_class.ui.aiclass.model;

import com.evdanix.ai_class.entity.CourseExtraInfoBean;
import com.evdanix.ai_class.hepler.UrlHostHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Fetches the extra info (live room, replay, teacher, schedule) of a class course.
 */
public class CourseVideoModel {

    public interface CourseVideoService {
        @FormUrlEncoded
        @POST("classCourse/getExtraInfo")
        Observable<BaseModel<CourseExtraInfoBean>> getExtraInfo(@Field("courseId") int courseId, @Field("classStudentId") int classStudentId, @Field("classTypeId") int classTypeId);
    }

    /**
     * callbacks is dereferenced in every branch, so it must not be null.
     */
    public void getExtraInfo(int courseId, int classStudentId, int classTypeId, final MVPModelCallbacks<CourseExtraInfoBean> callbacks) {
        ServiceGenerator.getCustomService(UrlHostHelper.apiURL(), CourseVideoService.class)
                .getExtraInfo(courseId, classStudentId, classTypeId)
                .compose(RxSchedulers.<CourseExtraInfoBean>compose())
                .subscribe(new BaseObserver<CourseExtraInfoBean>() {
                    @Override
                    protected void onSuccess(CourseExtraInfoBean data) {
                        callbacks.onSuccess(data);
                    }

                    @Override
                    protected void onException(BaseModel<CourseExtraInfoBean> result) {
                        // The base handling runs before the caller is told, in both failure
                        // branches.
                        super.onException(result);
                        callbacks.onException(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Transport or parsing failures arrive here rather than in onException,
                        // which receives a parsed BaseModel.
                        callbacks.onError(e);
                    }
                });
    }
}
