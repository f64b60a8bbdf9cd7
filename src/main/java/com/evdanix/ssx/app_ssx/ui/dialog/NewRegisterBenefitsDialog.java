/*
 * Shows a register prompt. The go button opens sign-in with the current sku id and two fixed tags,
 * then dismisses. Close only dismisses.
 */
package com.evdanix.ssx.app_ssx.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdanix.ssx.app_ssx.AppResource;
import com.evdanix.ssx.lib_common.ssx.LoginSessionHelper;
import com.evdanix.ssx.lib_common.utils.UserUtils;
import com.evdanix.tool_core.helper.BaseDialogHelper;

/**
 * Offers the new-user benefits to a signed-out user; "register" opens the sign-in screen.
 */
public class NewRegisterBenefitsDialog extends BaseDialogHelper {

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(AppResource.LayoutIds.ssx_dialog_new_register_benefits, container, false);
        view.findViewById(AppResource.Id.ssx_tv_register_benefits_go).setOnClickListener(v -> {
            // Passes the stored sku id and the fixed strings "home_page" and
            // "r_syzcwz_homeregister" to the sign-in flow.
            LoginSessionHelper.toLogin(v.getContext(), UserUtils.getSkuId(v.getContext()), "home_page", "r_syzcwz_homeregister");
            dismiss();
        });
        view.findViewById(AppResource.Id.ssx_iv_register_benefits_close).setOnClickListener(v -> dismiss());
        return view;
    }
}
