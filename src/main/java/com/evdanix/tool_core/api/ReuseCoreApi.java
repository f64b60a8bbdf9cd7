package com.evdanix.tool_core.api;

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
 * Calls shared by the modules: reporting a finished user task (e.g. type 4, a share) to the server.
 */
public class ReuseCoreApi {
    interface TaskService {
        @FormUrlEncoded
        @POST("task/complete")
        Observable<BaseModel<Object>> completeTasks(@Field("userId") long userId, @Field("type") int type, @Field("taskId") int taskId);
    }

    /** Reports the task for a signed-in user (userId > 0); taskId -1 means any task of the type. */
    public static void completeTasks(long userId, int type, int taskId) {
        if (userId <= 0) {
            return;
        }
        ServiceGenerator.getService(TaskService.class).completeTasks(userId, type, taskId)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    protected void onSuccess(Object data) {
                        Log.d("ReuseCoreApi", "task " + type + " completed for user " + userId);
                    }
                });
    }
}
