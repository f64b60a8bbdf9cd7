/*
 * Dialog that asks the user to log in. createView inflates the layout and keeps the context.
 * onActivityCreated, which runs later, reads the inflated view through getView and routes the
 * close, login and register views to onClick through ViewClickHelper. Every handled click ends
 * with dismiss.
 */
package com.evdanix.wulivideo.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.tool_core.base.ClickListeners;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.ViewClickHelper;
import com.evdanix.wulivideo.helper.LoginLauncher;

import duia.duiaapp.res.R;

/**
 * Login prompt with three clickable views. Each click dismisses the dialog; login and register
 * open the login screen first.
 */
public class GoLoginDialog extends BaseDialogHelper implements ClickListeners.OnClickListener {
    private Context context;

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        this.context = context;
        // Inflated without attaching, so the parent is used only for layout params and the base
        // helper places the returned view.
        return inflater.inflate(R.layout.tp_dialog_small_video_go_login, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView returns the view built in createView, so the lookups below depend on the ids in
        // tp_dialog_small_video_go_login.
        View view = getView();
        ImageView go_register = view.findViewById(R.id.iv_go_register);
        ImageView iv_dialog_close = view.findViewById(R.id.iv_dialog_close);
        TextView tv_go_login = view.findViewById(R.id.tv_go_login);
        ViewClickHelper.setClickListener(go_register, this);
        ViewClickHelper.setClickListener(iv_dialog_close, this);
        ViewClickHelper.setClickListener(tv_go_login, this);
    }

    @Override
    public void onClick(View v) {
        // A click from any view other than these three is ignored and leaves the dialog open.
        int id = v.getId();
        // Login and register open the same login screen with the same two strings.
        if (id == R.id.tv_go_login) {
            LoginLauncher.startLogin("other", "r_dspwyxxzc_otherregister");
            dismiss();
        } else if (id == R.id.iv_dialog_close) {
            dismiss();
        } else if (id == R.id.iv_go_register) {
            LoginLauncher.startLogin("other", "r_dspwyxxzc_otherregister");
            dismiss();
        }
    }
}
