/*
 * Matches the intent's action against four constants and opens one target for each. Any other
 * action does nothing. Screens are started through start so that the non-activity context a
 * receiver gets can still launch them.
 */
package com.evdanix.ssx.app_ssx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.ssx.app_ssx.ui.share.SSXShareActivity;
import com.evdanix.ssx.app_ssx.ui.video.VideoListActivity;
import com.evdanix.ssx.lib_common.utils.UserUtils;

import pay.freelogin.WapJumpUtils;

/**
 * Requests of the special-area module (local broadcasts): open the question bank, the video list, the
 * share sheet or the book shop of the current sku.
 */
public class SAReceiver extends BroadcastReceiver {
    /**
     * These action strings are the contract with whatever sends the broadcasts; changing one
     * silently stops that request from being handled.
     */
    public static final String ACTION_QBANK = "com.evdanix.specialarea.intent_qbank";
    public static final String ACTION_VIDEO = "com.evdanix.specialarea.intent_video";
    public static final String ACTION_SHARE_PICTURE = "com.evdanix.specialarea.intent_share_picture";
    public static final String ACTION_GO_SHOP = "com.evdanix.specialarea.intent_go_shop";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_QBANK.equals(action)) {
            QbankTransferHelper.toHomePage();
        } else if (ACTION_VIDEO.equals(action)) {
            start(context, new Intent(context, VideoListActivity.class));
        } else if (ACTION_SHARE_PICTURE.equals(action)) {
            start(context, new Intent(context, SSXShareActivity.class));
        } else if (ACTION_GO_SHOP.equals(action)) {
            // The current sku is turned into a string by concatenation and sent together with the
            // fixed source tag "special_area".
            WapJumpUtils.jumpToBookShop(context, "" + UserUtils.getSku(context), "special_area");
        }
    }

    /**
     * A receiver's context is usually not an Activity, which is why FLAG_ACTIVITY_NEW_TASK is
     * added; without it startActivity throws. An activity context launches into its own task.
     */
    private static void start(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
