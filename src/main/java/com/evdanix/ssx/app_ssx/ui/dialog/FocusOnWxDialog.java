/*
 * Shows the WeChat official account name with a copy button and a close button. Copying puts the
 * displayed name on the clipboard, shows a toast and dismisses.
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
 * Asks the user to follow the WeChat official account: its name can be copied to search it in WeChat.
 */
public class FocusOnWxDialog extends BaseDialogHelper {

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(AppResource.LayoutIds.ssx_dialog_focus_wx, container, false);
        TextView nameText = view.findViewById(AppResource.Id.ssx_tv_focus_wx_name);
        view.findViewById(AppResource.Id.ssx_tv_focus_wx_copy).setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies whatever text the name view currently holds, as set by the layout, under the
            // clip label "wx".
            clipboard.setPrimaryClip(ClipData.newPlainText("wx", nameText.getText()));
            Toast.makeText(v.getContext(), AppResource.StringIds.ssx_copied, Toast.LENGTH_SHORT).show();
            dismiss();
        });
        view.findViewById(AppResource.Id.ssx_iv_focus_wx_close).setOnClickListener(v -> dismiss());
        return view;
    }
}
