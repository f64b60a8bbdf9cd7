/*
 * Shows a WeChat id from the layout with a copy button and a close button. Copying puts the shown
 * id on the clipboard, toasts a confirmation and dismisses.
 */
package com.evdanix.ssx.app_ssx.ui.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.ssx.app_ssx.AppResource;
import com.evdanix.tool_core.helper.BaseDialogHelper;

/**
 * The consultation entry when the online config "xnType" is "3": shows the teacher's WeChat id to copy.
 */
public class LeftWechatIdDialog extends BaseDialogHelper {

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(AppResource.LayoutIds.ssx_dialog_left_wechat_id, container, false);
        TextView idText = view.findViewById(AppResource.Id.ssx_tv_left_wechat_id);
        view.findViewById(AppResource.Id.ssx_tv_left_wechat_copy).setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the id view's current text under the clip label "wechat"; the label is not
            // part of the pasted text.
            clipboard.setPrimaryClip(ClipData.newPlainText("wechat", idText.getText()));
            Toast.makeText(v.getContext(), AppResource.StringIds.ssx_copied, Toast.LENGTH_SHORT).show();
            dismiss();
        });
        view.findViewById(AppResource.Id.ssx_iv_left_wechat_close).setOnClickListener(v -> dismiss());
        return view;
    }
}
