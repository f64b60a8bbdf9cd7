/*
 * Reacts to push broadcasts whose extras JSON contains either forum topic marker. Each such
 * broadcast posts a TopicMessage on the default EventBus. When the broadcast reports that the user
 * opened the notification, it also starts MyReplyActivity.
 */
package com.evdanix.design.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evdanix.design.bean.TopicMessage;
import com.evdanix.duiba.luntan.reply.MyReplyActivity;

import cn.jpush.android.api.JPushInterface;

import org.greenrobot.eventbus.EventBus;

/**
 * 极光推送接收器
 */
public class JiGuangReceiver extends BroadcastReceiver {

    /**
     * 用来获取从广播中获取的消息。
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String json = "";
        Bundle bundle = intent.getExtras();
        // getString can return null, so json may be null here; TextUtils.isEmpty treats null and
        // empty alike, so both checks below skip it.
        if (bundle != null) json = bundle.getString(JPushInterface.EXTRA_EXTRA);
        if (!TextUtils.isEmpty(json) && (json.contains("duiba_normal_topic_") || json.contains("duiba_share_topic_"))) {
            EventBus.getDefault().post(new TopicMessage("newMessage"));
        }
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction()) && !TextUtils.isEmpty(json) && (json.contains("duiba_normal_topic_") || json.contains("duiba_share_topic_"))){
            Intent intent1 = new Intent(context, MyReplyActivity.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent1);
        }
    }
}
