/*
 * Shows the signed-in user's footprints through one LiveData. getFootprints creates it and starts
 * load on the first call. load asks the shared ketang service for footprint days, flattens their
 * goods into one list and sets it. deleteFootprint posts a deletion to the ketang host and calls
 * load when that request ends, so the same LiveData receives the refreshed list. Both chains run
 * the request on the IO pool and deliver on the main thread, where setValue must be called.
 */
package com.evdanix.ssx.app_ssx.viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evdanix.ssx.app_ssx.api.KeTangApiClient;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.http.ResponseFunction;
import com.evdanix.ssx.lib_common.http.RetrofitManager;
import com.evdanix.ssx.lib_common.rx.ObserverWrapper;
import com.evdanix.ssx.lib_common.rx.SchedulerTransformer;
import com.evdanix.ssx.lib_common.ssx.LoginSessionHelper;
import com.evdanix.ssx.lib_common.ssx.bean.CommodityInnerVo;
import com.evdanix.ssx.lib_common.ssx.bean.FootprintBean;
import com.evdanix.ssx.lib_common.ssx.bean.KeTangHttpResult;
import com.evdanix.ssx.lib_common.viewmodel.BaseViewModel;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The user's footprints (viewed goods) by day, flattened into one list whose items carry their
 * day; null is delivered when loading fails.
 */
public class FootPrintVM extends BaseViewModel {
    /**
     * Null until getFootprints creates it; load writes to it, so getFootprints must run before
     * deleteFootprint.
     */
    private MutableLiveData<List<CommodityInnerVo>> footprints;

    /**
     * Form-encoded delete request sent to the host from SSXInspirationVM.ketangHost, carrying the
     * signed-in user id and the footprint id.
     */
    interface FootprintApi {
        @FormUrlEncoded
        @POST("/commodity/deleteUserTrack")
        Observable<KeTangHttpResult<String>> deleteUserTrack(@Field("userId") long userId, @Field("id") int id);
    }

    /** Starts loading on the first call. */
    public LiveData<List<CommodityInnerVo>> getFootprints() {
        if (footprints == null) {
            footprints = new MutableLiveData<>();
            load();
        }
        return footprints;
    }

    private void load() {
        // If the server reports success with null data, ResponseFunction emits nothing and the
        // LiveData keeps its previous value.
        KeTangApiClient.getInstance().getKetangService()
                .getFootprints(LoginSessionHelper.getUserId(), AppConfig.getInstance().getAppType())
                .flatMap(new ResponseFunction<List<FootprintBean>>())
                .compose(new SchedulerTransformer<List<FootprintBean>>())
                .subscribe(new ObserverWrapper<>(new Consumer<List<FootprintBean>>() {
                    @Override
                    public void accept(List<FootprintBean> days) {
                        List<CommodityInnerVo> items = new ArrayList<>();
                        for (FootprintBean day : days) {
                            // A day without an item list is skipped rather than failing the whole
                            // load.
                            if (day.getCommodityInnerVos() == null) {
                                continue;
                            }
                            for (CommodityInnerVo vo : day.getCommodityInnerVos()) {
                                // Each item gets its day written onto it in place, so the flat
                                // list can still be grouped or headed by day.
                                vo.dayTime = day.getDayTime();
                                items.add(vo);
                            }
                        }
                        footprints.setValue(items);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Null marks failure. That covers a failed request, an error envelope, or
                        // an exception thrown while flattening, which ObserverWrapper routes here.
                        // An empty list means there are no footprints.
                        footprints.setValue(null);
                    }
                }));
    }

    /** Deletes one footprint on the server, then loads the list again. */
    public void deleteFootprint(int id, Context context) {
        RetrofitManager.getInstance().create(FootprintApi.class, SSXInspirationVM.ketangHost())
                .deleteUserTrack(LoginSessionHelper.getUserId(), id)
                .flatMap(new ResponseFunction<String>())
                .compose(new SchedulerTransformer<String>())
                .subscribe(new ObserverWrapper<>(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        load();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Reloads after a failed delete too, so the list shows what the server now
                        // holds.
                        load();
                    }
                }));
    }
}
