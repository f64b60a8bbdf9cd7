/*
 * Confirmation dialog, centred on screen, that can be closed with back or an outside touch.
 * createView inflates tp_dialog_receive_success. onActivityCreated then routes both the OK and
 * close images to onClick, which dismisses the dialog whichever of the two was clicked.
 */
package com.evdanix.wulivideo.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evdanix.tool_core.base.ClickListeners;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.ViewClickHelper;

import duia.duiaapp.res.R;

public class ReceiveSuccessDialog extends BaseDialogHelper implements ClickListeners.OnClickListener {
    public static ReceiveSuccessDialog newInstance() {
        ReceiveSuccessDialog dialog = new ReceiveSuccessDialog();
        dialog.setCanceledBack(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.CENTER);
        return dialog;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        // Inflated without attaching, so the base helper places the returned view.
        return inflater.inflate(R.layout.tp_dialog_receive_success, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        ImageView iv_ok = view.findViewById(R.id.iv_ok);
        ImageView iv_dialog_close = view.findViewById(R.id.iv_dialog_close);
        ViewClickHelper.setClickListener(iv_ok, this);
        ViewClickHelper.setClickListener(iv_dialog_close, this);
    }

    @Override
    public void onClick(View v) {
        // The view's id is not checked, so the OK and close images behave alike.
        dismiss();
    }
}
