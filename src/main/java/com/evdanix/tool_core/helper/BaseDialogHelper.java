/*
 * Subclasses supply the content through createView, and callers may chain the three setters before
 * showing. canceledOnTouchOutside is applied once, in onCreateDialog. The key listener reads
 * canceledBack on every key press, and onStart applies gravity each time it runs. onStart also
 * makes the window background transparent, so only the subclass view is drawn.
 */
package com.evdanix.tool_core.helper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evdanix.tool_core.base.ClickListeners;

/**
 * Base of the app's dialogs: a DialogFragment whose content comes from createView, placed by gravity,
 * with separate switches for cancelling by the back key and by touching outside.
 */
public abstract class BaseDialogHelper extends DialogFragment {
    /**
     * Both switches default to true, so a dialog closes by the back key or an outside touch unless
     * they are turned off.
     */
    private boolean canceledBack = true;
    private boolean canceledOnTouchOutside = true;
    private int gravity = Gravity.CENTER;

    public interface OnDialogClickListener extends ClickListeners.OnViewClickListener {
    }

    public interface BaseClickListener extends ClickListeners.OnViewClickListener {
    }

    /** The button listener of the dialogs (subclasses name it unqualified). */
    public interface ClickListener extends ClickListeners.OnViewClickListener {
    }

    public abstract View createView(Context context, LayoutInflater inflater, ViewGroup container);

    public BaseDialogHelper setCanceledBack(boolean canceledBack) {
        this.canceledBack = canceledBack;
        return this;
    }

    public BaseDialogHelper setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public BaseDialogHelper setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the platform title bar, so the view from createView is the whole dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // Returning true consumes the key. For example, with canceledBack false, KEYCODE_BACK
        // yields true and the dialog stays open. Other keys return false and keep their default
        // handling.
        dialog.setOnKeyListener((d, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK && !canceledBack);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(getContext(), inflater, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = gravity;
            // The check is by equality, so only plain TOP or BOTTOM is widened to MATCH_PARENT;
            // CENTER or BOTTOM|CENTER_HORIZONTAL keeps the default width.
            if (gravity == Gravity.BOTTOM || gravity == Gravity.TOP) {
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            }
            window.setAttributes(lp);
        }
    }

    /** Dismissing a dialog that is not shown does nothing. */
    @Override
    public void dismiss() {
        if (isAdded()) {
            // dismissAllowingStateLoss lets the dialog close even after the host has saved its
            // state, where plain dismiss would throw.
            super.dismissAllowingStateLoss();
        }
    }
}
