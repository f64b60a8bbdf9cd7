/*
 * Offers to open the system notification settings for this app, falling back to its app details
 * page. Close only dismisses.
 */
package com.evdanix.ssx.app_ssx.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdanix.ssx.app_ssx.AppResource;
import com.evdanix.tool_core.helper.BaseDialogHelper;

/**
 * Asks the user to turn on notifications (class reminders); "open" goes to the app's notification settings.
 */
public class NoticePermissionDialog extends BaseDialogHelper {

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(AppResource.LayoutIds.ssx_dialog_notice_permission, container, false);
        view.findViewById(AppResource.Id.ssx_tv_notice_permission_open).setOnClickListener(v -> {
            Context ctx = v.getContext();
            // ACTION_APP_NOTIFICATION_SETTINGS with EXTRA_APP_PACKAGE opens this app's
            // notification page on systems that provide that screen.
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, ctx.getPackageName());
            // If no activity can handle that intent, the app details settings page for this
            // package is opened instead.
            if (intent.resolveActivity(ctx.getPackageManager()) == null) {
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + ctx.getPackageName()));
            }
            // The view's context may not be an Activity, and starting an activity from such a
            // context needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
            dismiss();
        });
        view.findViewById(AppResource.Id.ssx_iv_notice_permission_close).setOnClickListener(v -> dismiss());
        return view;
    }
}
