/*
 * Receives broadcasts from the live module and turns them into login or consult flows. The action
 * suffix picks the flow, and two optional extras default before use.
 */
package com.evdanix.ssx.lib_common.ssx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evdanix.ssx.lib_common.ssx.LoginSessionHelper;
import com.evdanix.ssx.lib_common.utils.UserUtils;

/**
 * 直播模块发来的请求：未登录用户要登录（action 以 ".login" 结尾）或要咨询（以 ".consult" 结尾）。
 */
public class LivingReceive extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent or action that is null makes the receiver return silently.
        String action = intent == null ? null : intent.getAction();
        if (action == null) return;
        // A missing scene becomes "live_index" and a missing position becomes "", so the helpers
        // never receive null for these.
        String scene = intent.getStringExtra("scene") == null ? "live_index" : intent.getStringExtra("scene");
        String position = intent.getStringExtra("position") == null ? "" : intent.getStringExtra("position");
        // ".login" is checked before ".consult". Any other action does nothing.
        if (action.endsWith(".login")) {
            LoginSessionHelper.toLogin(context, UserUtils.getSkuId(context), scene, position);
        } else if (action.endsWith(".consult")) {
            LoginSessionHelper.startConsult(context, scene, position);
        }
    }
}
