/*
 * Fetches the logged-in user's class list, saves it through ClassListDataHelper, then reports the
 * outcome to a ResultCallBack. ClassListService declares the POST with userId and studentId taken
 * from LoginChecker. The observer maps each outcome to a different callback method.
 */
package com.evdanix.ai_class.ui.home.model;

import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.ai_class.hepler.ClassListDataHelper;
import com.evdanix.ai_class.hepler.UrlHostHelper;
import com.evdanix.login.LoginChecker;
import com.evdanix.tool_core.callback.ResultCallBack;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Loads the user's class list from the server and stores it (encrypted, DESLGUtils) for the
 * class screens and the all-classes-ended check.
 */
public class ClassListModel {

    public interface ClassListService {
        @FormUrlEncoded
        @POST("classList/getUserClassList")
        Observable<BaseModel<List<ClassListBean>>> getClassList(@Field("userId") long userId, @Field("studentId") long studentId);
    }

    /**
     * callBack is used in every branch, so it must not be null.
     */
    public void loadClassList(final ResultCallBack callBack) {
        ServiceGenerator.getCustomService(UrlHostHelper.apiURL(), ClassListService.class)
                .getClassList(LoginChecker.getUserId(), LoginChecker.getStudentId())
                .compose(RxSchedulers.<List<ClassListBean>>compose())
                .subscribe(new BaseObserver<List<ClassListBean>>() {
                    @Override
                    protected void onSuccess(List<ClassListBean> data) {
                        // Saved before the emptiness check, so the stored copy follows the latest
                        // answer even when it is null or empty.
                        ClassListDataHelper.saveClassList(data);
                        if (data == null || data.isEmpty()) {
                            // An empty or null list reports 0 through noDataCallBack, not
                            // successCallBack.
                            callBack.noDataCallBack(0, false);
                        } else {
                            callBack.successCallBack(data, 1, true);
                        }
                    }

                    @Override
                    protected void onException(BaseModel<List<ClassListBean>> result) {
                        super.onException(result);
                        // A server-side failure passes its state, or -1 when the result is null,
                        // to noDataCallBack.
                        callBack.noDataCallBack(result != null ? result.getState() : -1, false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Transport failures go to noNetCallBack with -1, so the caller can tell
                        // them apart from server failures.
                        callBack.noNetCallBack(-1, false);
                    }
                });
    }
}
