/*
 * Dispatches course-related broadcasts by action. A login request starts the login flow for the
 * current SKU, and a notice posts a CourseNoticeEvent. Any other action is read as a typed event
 * from the COURSE_BUNDLE_NAME bundle. A typed event either records a live or playback class, jumps
 * to a goods detail page, or opens a banner advertisement, and its JSON payloads are parsed with
 * Gson.
 */
package com.evdanix.design.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evdanix.common.SkuHelper;
import com.evdanix.design.bean.CourseNoticeEvent;
import com.evdanix.design.banner.BannerHelper;
import com.evdanix.design.live.LiveRecordHelper;
import com.evdanix.ssx.lib_common.ssx.bean.AdvertisingVo;
import com.evdanix.ssx.lib_common.ssx.bean.PubicClassBean;
import com.evdanix.ssx.lib_common.ssx.LoginSessionHelper;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;

import pay.clientZfb.paypost.creater.PayCreater;
import pay.freelogin.WapJumpUtils;

public class SSXCourseReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Read before the action check, but only the notice and typed-event branches use it; a
        // missing bundle makes both of them do nothing.
        Bundle bundle = intent.getBundleExtra("COURSE_BUNDLE_NAME");
        if (intent.getAction() != null && intent.getAction().equals("COURSE_LOGIN_ACTION")) {
            // The SKU id is narrowed from long to int for the login call.
            LoginSessionHelper.startLogin(context, (int) SkuHelper.getSkuId(context),"live_index", "c_goods_list");
        } else if (intent.getAction() != null && intent.getAction().equals("COURSE_NOTICE_ACTION")) {
            if (bundle != null) {
                // Absent keys become empty strings, so the event is still posted.
                String tabIndex = bundle.getString("COURSE_TAB_INDEX", "");
                String content = bundle.getString("COURSE_NOTICE_CONTENT", "");
                EventBus.getDefault().post(new CourseNoticeEvent(tabIndex, content));
            }
        } else {
            if (bundle != null) {
                // getInt yields 0 when the key is missing, which matches no case and drops the
                // broadcast.
                switch (bundle.getInt("COURSE_EVENT_TYPE")) {
                    case 1:
                        String liveEventJson = bundle.getString("COURSE_LIVE_EVENT");
                        Type type = new TypeToken<PubicClassBean>() {
                        }.getType();
                        // Gson returns null for a null or empty string, which the null check below
                        // covers.
                        PubicClassBean liveEvent = new GsonBuilder().create().fromJson(liveEventJson, type);
                        if (liveEvent != null) {
                            // A state of 1 records a live class and 2 records a playback; any
                            // other value is ignored.
                            if (liveEvent.getStates() == 1) {
                                LiveRecordHelper.submitLiveClass(context, liveEvent);
                            } else if (liveEvent.getStates() == 2) {
                                LiveRecordHelper.submitPlayback(context, liveEvent);
                            }
                        }
                        break;
                    case 3:
                        MobclickAgent.onEvent(context, "popup_special_courses_place_order_button");
                        int skuId = bundle.getInt("COURSE_JUMP_DETAIL");
                        boolean isSpecial = bundle.getBoolean("COURSE_TYPE");
                        // Stored on the shared PayCreater instance before the jump, and it stays
                        // set until something overwrites it.
                        PayCreater.getInstance().isSpecial = isSpecial;
                        WapJumpUtils.jumpToGoodsDetail(context, String.valueOf(skuId), "goods_list");
                        break;
                    case 4:
                        String json = bundle.getString("COURSE_JUMP_BANNER");
                        Type type1 = new TypeToken<AdvertisingVo>() {
                        }.getType();
                        AdvertisingVo bean = new GsonBuilder().create().fromJson(json, type1);
                        // A missing position defaults to 0.
                        int position = bundle.getInt("COURSE_BANNER_POSITION");
                        if (bean != null) {
                            BannerHelper.openAdvertising(context, bean, position);
                        }
                        break;
                }
            }
        }
    }
}
