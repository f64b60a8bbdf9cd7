/*
 * check returns at once if this sku is already flagged in preferences; otherwise it asks the
 * server. Only a reply with a non-empty URL sets the flag, stores the consultant id and calls the
 * callback. The id is kept in a static field, so it is shared by the whole process and overwritten
 * by each new offer. NewUserWelfareDialogFragmennt reads it when its image is tapped.
 */
package com.evdanix.puwmanager.newuserwelfare;

import android.content.Context;
import android.text.TextUtils;

import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Asks the server whether the sku offers a new-user welfare; the first time it does (per sku on this
 * device) the callback gets its image URL and text. The consultant id of the offer is kept for the popup.
 */
public class NewUserWelfareHelper {
    public interface Callback {
        void onShow(String url, String shareContent);
    }

    static class WelfareInfo {
        String url;
        String shareContent;
        String xiaoNengId;
    }

    interface WelfareService {
        @FormUrlEncoded
        @POST("welfare/newUser")
        Observable<BaseModel<WelfareInfo>> check(@Field("skuId") int skuId, @Field("appType") int appType, @Field("channel") String channel);
    }

    private static final String PREFS = "new_user_welfare";
    /**
     * Shared across the process; it holds the id from the most recent offer, or "" before any.
     */
    private static String xiaoNengId = "";

    static String getXiaoNengId() {
        return xiaoNengId;
    }

    public void check(Context context, int skuId, int appType, String channel, Callback callback) {
        Context app = context.getApplicationContext();
        String shownKey = "shown_" + skuId;
        // Once flagged, no request is sent and the callback is never called for this sku.
        if (app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(shownKey, false)) {
            return;
        }
        ServiceGenerator.getService(WelfareService.class).check(skuId, appType, channel)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<WelfareInfo>() {
                    @Override
                    protected void onSuccess(WelfareInfo info) {
                        // Nothing is recorded in this case, so a later check for the same sku asks
                        // the server again.
                        if (info == null || TextUtils.isEmpty(info.url)) {
                            return;
                        }
                        // The flag is set before the callback runs, so the offer is reported only
                        // once even if the popup never shows.
                        app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(shownKey, true).apply();
                        // A missing id is stored as "", so the tap event never carries null.
                        xiaoNengId = info.xiaoNengId == null ? "" : info.xiaoNengId;
                        callback.onShow(info.url, info.shareContent);
                    }
                });
    }
}
