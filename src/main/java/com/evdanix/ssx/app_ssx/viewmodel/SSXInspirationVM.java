/*
 * Requests picture categories for a sku and unwraps the response envelope. ketangHost also serves
 * FootPrintVM, which builds its delete service against the same host.
 */
package com.evdanix.ssx.app_ssx.viewmodel;

import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.http.ResponseFunction;
import com.evdanix.ssx.lib_common.http.RetrofitManager;
import com.evdanix.ssx.lib_common.rx.SchedulerTransformer;
import com.evdanix.ssx.lib_common.ssx.bean.KeTangHttpResult;
import com.evdanix.ssx.lib_common.ssx.bean.PicCategories;
import com.evdanix.ssx.lib_common.viewmodel.BaseViewModel;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Categories of the "inspiration" pictures shown on the home screen.
 */
public class SSXInspirationVM extends BaseViewModel {

    /**
     * Form-encoded request with the sku id as its only field.
     */
    interface InspirationApi {
        @FormUrlEncoded
        @POST("/inspiration/findCategories")
        Observable<KeTangHttpResult<List<PicCategories>>> getPicCategories(@Field("skuId") int skuId);
    }

    /**
     * Compares the AppConfig environment ignoring case: "release" gets the HTTPS host, "rdtest"
     * the rd host, and any other value, null included, falls back to the test host.
     */
    static String ketangHost() {
        String env = AppConfig.getInstance().getEnvironment();
        if ("release".equalsIgnoreCase(env)) {
            return "https://ketang.api.edu-app.example/";
        } else if ("rdtest".equalsIgnoreCase(env)) {
            return "http://ketang.api.rd.edu-app.example/";
        }
        return "http://ketang.api.test.edu-app.example/";
    }

    public Observable<List<PicCategories>> getPicCategories(int skuId) {
        // RetrofitManager caches one Retrofit per host. The result arrives on the main thread and
        // is empty when the server sends null data.
        return RetrofitManager.getInstance().create(InspirationApi.class, ketangHost()).getPicCategories(skuId)
                .flatMap(new ResponseFunction<List<PicCategories>>())
                .compose(new SchedulerTransformer<List<PicCategories>>());
    }
}
