/*
 * Listens for a login broadcast and, only when its "scheme" bundle names LOGIN_SOURCE_STUDY as the
 * login source, posts a VideoTypeFlags event with state TYPE_TS_COLLECT through EventHelper. A
 * broadcast without the bundle or with any other source is ignored.
 */
package com.evdanix.wulivideo.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evdanix.tool_core.helper.EventHelper;
import com.evdanix.wulivideo_export.flags.VideoTypeFlags;

public class LoginSuccessReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getBundleExtra("scheme");
        if (bundle == null) {
            return;
        }
        String state = bundle.getString("LOGIN_SOURCE");
        // Comparing from the constant side means a missing LOGIN_SOURCE key just fails the check.
        if ("LOGIN_SOURCE_STUDY".equals(state)) {
            VideoTypeFlags flag = new VideoTypeFlags();
            flag.state = VideoTypeFlags.TYPE_TS_COLLECT;
            EventHelper.post(flag);
        }
    }

}
