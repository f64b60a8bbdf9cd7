/*
 * loadSubjects chooses a server host from the app environment and builds a service for it. It then
 * requests the subjects of the current sku and user, and posts the result to subjects. Observers
 * get the list on success and null on any error. Each call starts a new request.
 */
package com.evdanix.qbank.ui.home.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evdanix.qbank.bean.home.HomeSubjectEntity;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.http.ResponseFunction;
import com.evdanix.ssx.lib_common.http.RetrofitManager;
import com.evdanix.ssx.lib_common.rx.ObserverWrapper;
import com.evdanix.ssx.lib_common.rx.SchedulerTransformer;
import com.evdanix.ssx.lib_common.ssx.bean.KeTangHttpResult;
import com.evdanix.ssx.lib_common.utils.UserUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The question-bank subjects of the user's sku; subjects delivers null when loading fails.
 */
public class QbankHomeViewModel extends ViewModel {
    /**
     * Holds null both before the first load and after a failed one.
     */
    private final MutableLiveData<ArrayList<HomeSubjectEntity>> subjects = new MutableLiveData<>();

    interface SubjectApi {
        @FormUrlEncoded
        @POST("qbank/subject/list")
        Observable<KeTangHttpResult<ArrayList<HomeSubjectEntity>>> getSubjects(@Field("skuId") int skuId, @Field("userId") long userId,
                                                                               @Field("refresh") boolean refresh);
    }

    public LiveData<ArrayList<HomeSubjectEntity>> getSubjects() {
        return subjects;
    }

    public void loadSubjects(long userId, boolean refresh) {
        String env = AppConfig.getInstance().getEnvironment();
        // The match ignores case, so "RELEASE" also picks the release host. Any other value, null
        // included, falls through to the test host.
        String host = "release".equalsIgnoreCase(env) ? "https://tk.api.edu-app.example/"
                : "rdtest".equalsIgnoreCase(env) ? "http://tk.api.rd.edu-app.example/" : "http://tk.api.test.edu-app.example/";
        // A service is created for the chosen host on every call, so an environment change is
        // picked up by the next load.
        RetrofitManager.getInstance().create(SubjectApi.class, host)
                .getSubjects(UserUtils.getSkuId(AppConfig.getInstance().getContext()), userId, refresh)
                .flatMap(new ResponseFunction<ArrayList<HomeSubjectEntity>>())
                .compose(new SchedulerTransformer<ArrayList<HomeSubjectEntity>>())
                .subscribe(new ObserverWrapper<>(new Consumer<ArrayList<HomeSubjectEntity>>() {
                    @Override
                    public void accept(ArrayList<HomeSubjectEntity> list) {
                        subjects.setValue(list);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // null lets observers tell a failure apart from an empty list.
                        subjects.setValue(null);
                    }
                }));
    }
}
