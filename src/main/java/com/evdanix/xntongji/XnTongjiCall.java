/*
 * Sends statistics events through Retrofit. Each public method builds a form-encoded POST from
 * TongjiService, adds the app type and channel kept in XnTongjiUtils, and hands the Observable to
 * send, which schedules it and subscribes with a BaseObserver that logs on success.
 * XnTongjiUtils.init should run first, or the defaults go out: envMode 1, appType 0 and an empty
 * channel.
 */
package com.evdanix.xntongji;

import android.content.Context;
import android.util.Log;

import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Acquisition statistics events sent to the server: an app start and a consultation.
 */
public class XnTongjiCall {
    interface TongjiService {
        @FormUrlEncoded
        @POST("xnTongji/startup")
        Observable<BaseModel<Object>> startup(@Field("skuId") int skuId, @Field("time") String time, @Field("userId") String userId,
                                              @Field("appType") int appType, @Field("channel") String channel,
                                              @Field("deviceId") String deviceId, @Field("env") int env);

        @FormUrlEncoded
        @POST("xnTongji/consultation")
        Observable<BaseModel<Object>> consultation(@Field("skuId") int skuId, @Field("scene") String scene, @Field("position") String position,
                                                   @Field("action") String action, @Field("time") String time, @Field("userId") String userId,
                                                   @Field("mobile") String mobile, @Field("wx") String wx, @Field("type") int type,
                                                   @Field("appType") int appType, @Field("channel") String channel);
    }

    /**
     * Only this event also sends the device id and envMode; consultation sends neither.
     */
    public static void startup(Context context, int skuId, String time, String userId) {
        send(service().startup(skuId, time, userId, XnTongjiUtils.appType, XnTongjiUtils.channel,
                XnTongjiUtils.getDeciceId(context), XnTongjiUtils.envMode), "startup");
    }

    public static void consultation(Context context, int skuId, String scene, String position, String action, String time,
                                    String userId, String mobile, String wx, int type) {
        send(service().consultation(skuId, scene, position, action, time, userId, mobile, wx, type,
                XnTongjiUtils.appType, XnTongjiUtils.channel), "consultation");
    }

    /**
     * Asks ServiceGenerator for the service on every call rather than keeping one here.
     */
    private static TongjiService service() {
        return ServiceGenerator.getService(TongjiService.class);
    }

    /**
     * The request starts only when subscribe runs. Nothing is returned, so callers can neither
     * cancel nor wait for it, and the event name is used only in the log line.
     */
    private static void send(Observable<BaseModel<Object>> call, String event) {
        call.compose(RxSchedulers.compose()).subscribe(new BaseObserver<Object>() {
            @Override
            protected void onSuccess(Object data) {
                Log.d("XnTongji", event + " sent");
            }
        });
    }
}
