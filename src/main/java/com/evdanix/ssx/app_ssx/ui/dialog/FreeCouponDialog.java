/*
 * Shows a coupon's title, discount and date, all taken from the arguments that newInstance stores.
 * The caller sets presenter before showing it. "Use" only dismisses. Close dismisses and then
 * calls presenter.proceed(), so only that button lets the pay flow continue.
 */
package com.evdanix.ssx.app_ssx.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.ssx.app_ssx.AppResource;
import com.evdanix.tool_core.helper.BaseDialogHelper;

import pay.webview.BookPayAgent;

/**
 * Shown when the user leaves the book pay page: mode 1 a coupon was just received, mode 0 a reminder of
 * the unused one. "Use" keeps the pay page; closing lets it go back (presenter.proceed()).
 */
public class FreeCouponDialog extends BaseDialogHelper {
    private static final String KEY_MODE = "mode";
    private static final String KEY_DISCOUNT = "discount";
    private static final String KEY_DATE = "date";

    /**
     * Set by the caller before showing. When it is null, close only dismisses the dialog, and
     * proceed() is never called.
     */
    public BookPayAgent presenter;

    public static FreeCouponDialog newInstance(int mode, String discount, String date) {
        FreeCouponDialog dialog = new FreeCouponDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_MODE, mode);
        args.putString(KEY_DISCOUNT, discount);
        args.putString(KEY_DATE, date);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        // Back and outside touches cannot cancel the dialog, so one of the two buttons always
        // decides whether proceed() runs.
        setCanceledBack(false).setCanceledOnTouchOutside(false);
        View view = inflater.inflate(AppResource.LayoutIds.ssx_dialog_free_coupon, container, false);
        // Without arguments an empty Bundle is used: mode reads 0, which selects the unused-coupon
        // title, and the discount and date texts are null.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        ((TextView) view.findViewById(AppResource.Id.ssx_tv_free_coupon_title)).setText(
                args.getInt(KEY_MODE) == 1 ? AppResource.StringIds.ssx_coupon_received : AppResource.StringIds.ssx_coupon_unused);
        ((TextView) view.findViewById(AppResource.Id.ssx_tv_free_coupon_discount)).setText(args.getString(KEY_DISCOUNT));
        ((TextView) view.findViewById(AppResource.Id.ssx_tv_free_coupon_date)).setText(args.getString(KEY_DATE));
        // "Use" keeps the user where they are by not calling proceed().
        view.findViewById(AppResource.Id.ssx_tv_free_coupon_use).setOnClickListener(v -> dismiss());
        view.findViewById(AppResource.Id.ssx_iv_free_coupon_close).setOnClickListener(v -> {
            dismiss();
            if (presenter != null) {
                presenter.proceed();
            }
        });
        return view;
    }
}
