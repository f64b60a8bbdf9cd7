/*
 * Acts only on JPush's notification-opened broadcast. It reads the EXTRA_EXTRA string from the
 * intent's extras, parses it with Gson into a JpushMessageEntity and passes that to PushNavigator
 * along with this class's simple name.
 */
package com.evdanix.ssx.app_ssx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.evdanix.notice.model.JpushMessageEntity;
import com.evdanix.ssx.app_ssx.PushNavigator;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import cn.jpush.android.api.JPushInterface;

/**
 * JPush receiver of the SSX app: a tapped notification carries the message as JSON in its extras,
 * which PushNavigator routes to its screen.
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every other JPush action is ignored, including messages that arrive without being
        // tapped.
        if (!JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            return;
        }
        Bundle bundle = intent.getExtras();
        String json = bundle == null ? null : bundle.getString(JPushInterface.EXTRA_EXTRA);
        // A missing bundle and a null or empty extras string both end here, with no parse
        // attempted.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JpushMessageEntity entity = new Gson().fromJson(json, JpushMessageEntity.class);
            PushNavigator.handlePushMessage(context, entity, JPushReceiver.class.getSimpleName());
        } catch (JsonSyntaxException e) {
            Log.e("JPushReceiver", "extras is not a valid json: " + json);
        }
    }
}
