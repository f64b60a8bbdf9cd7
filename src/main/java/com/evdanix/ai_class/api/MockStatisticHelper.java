/*
 * Posts one statistics entity to the mock/statistic endpoint on the UrlHostHelper.apiURL() host
 * and reports the outcome to optional callbacks. sendStatistic builds the service through
 * ServiceGenerator on every call and applies the shared RxSchedulers transformer. It then
 * subscribes with a BaseObserver that passes success, a server-side failure or a transport error
 * on to the callbacks.
 */
package com.evdanix.ai_class.api;

import com.evdanix.ai_class.hepler.UrlHostHelper;
import com.evdanix.mock.entity.AIMockStatisticRequestEntity;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Sends mock exam statistics (where a mock exam entry was used) to the server.
 */
public class MockStatisticHelper {

    public interface MockStatisticService {
        @POST("mock/statistic")
        Observable<BaseModel<String>> sendStatistic(@Body AIMockStatisticRequestEntity entity);
    }

    /**
     * The subscription is not returned, so the caller cannot cancel a send; callbacks may be null
     * when no result is wanted.
     */
    public static void sendStatistic(AIMockStatisticRequestEntity entity, final MVPModelCallbacks<String> callbacks) {
        ServiceGenerator.getCustomService(UrlHostHelper.apiURL(), MockStatisticService.class)
                .sendStatistic(entity)
                .compose(RxSchedulers.<String>compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String data) {
                        if (callbacks != null) callbacks.onSuccess(data);
                    }

                    @Override
                    protected void onException(BaseModel<String> result) {
                        // In both failure paths super runs first, so the BaseObserver's own
                        // handling happens before the callback hears of it.
                        super.onException(result);
                        if (callbacks != null) callbacks.onException(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (callbacks != null) callbacks.onError(e);
                    }
                });
    }
}
