package com.evdanix.notice.listener;

import android.view.View;

import com.evdanix.notice.model.JpushMessageEntity;

/** A tap on a push message popup. */
public interface OnMessageClickListener {
    void onClick(View v, JpushMessageEntity messageEntity);
}
