package com.evdanix.notice.listener;

import android.graphics.Bitmap;

import com.evdanix.notice.model.JpushMessageEntity;

/** A push message to show as a popup, with its image (null when it has none). */
public interface OnPushMessageListener {
    void onPushMessage(JpushMessageEntity messageEntity, Bitmap bitmap);
}
