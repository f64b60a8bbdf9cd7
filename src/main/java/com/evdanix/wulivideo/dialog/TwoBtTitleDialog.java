/*
 * A confirmation dialog with a title and two text buttons, set up through chained setters before
 * it is shown. The views are looked up and filled in onActivityCreated, after any saved texts are
 * restored, and empty texts keep the layout's defaults. The title, line count and button texts go
 * into the saved state, but the listeners do not, so a recreated dialog keeps its texts while its
 * buttons only dismiss. Each button runs its listener, if one is set, and then dismisses the
 * dialog.
 */
package com.evdanix.wulivideo.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evdanix.tool_core.base.ClickListeners;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.ViewClickHelper;

import duia.duiaapp.res.R;

public class TwoBtTitleDialog extends BaseDialogHelper implements ClickListeners.OnViewClickListener {
    private ClickListeners.OnViewClickListener leftListener;
    private ClickListeners.OnViewClickListener rightListener;
    private String title;
    /**
     * Only values other than 1 are applied to the title or saved, so 1 leaves the layout's own max
     * lines in place.
     */
    private int lines = 1;

    private TextView titleView;
    private String leftText;
    private String rightText;
    private TextView leftView;
    private TextView rightView;

    /**
     * back decides whether the back key cancels the dialog; touch decides whether a tap outside it
     * does.
     */
    public static TwoBtTitleDialog create(boolean back, boolean touch, int gravity) {
        TwoBtTitleDialog dialog = new TwoBtTitleDialog();
        dialog.setCanceledBack(back);
        dialog.setCanceledOnTouchOutside(touch);
        dialog.setGravity(gravity);

        return dialog;
    }

    public TwoBtTitleDialog setLeftListener(ClickListeners.OnViewClickListener leftListener) {
        this.leftListener = leftListener;
        return this;
    }

    public TwoBtTitleDialog setRightListener(ClickListeners.OnViewClickListener rightListener) {
        this.rightListener = rightListener;
        return this;
    }

    public TwoBtTitleDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public TwoBtTitleDialog setLines(int lines) {
        this.lines = lines;
        return this;
    }

    public TwoBtTitleDialog setLeftText(String leftText) {
        this.leftText = leftText;
        return this;
    }

    public TwoBtTitleDialog setRightText(String rightText) {
        this.rightText = rightText;
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.tp_dialog_two_bt_title, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restored before the views are bound, so a recreated dialog shows the same texts.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            lines = savedInstanceState.getInt("line", 1);
            leftText = savedInstanceState.getString("actionLeft");
            rightText = savedInstanceState.getString("actionRight");
        }

        View v = getView();

        titleView = v.findViewById(R.id.tv_title);
        leftView = v.findViewById(R.id.tv_action_left);
        rightView = v.findViewById(R.id.tv_action_right);

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(leftText)) {
            leftView.setText(leftText);
        }
        if (!TextUtils.isEmpty(rightText)) {
            rightView.setText(rightText);
        }
        // setMaxLines is applied only for values other than 1, so the layout's own setting stays
        // in place when lines is 1.
        if (lines != 1) {
            titleView.setMaxLines(lines);
        }

        ViewClickHelper.bindClickListener(rightView, this);
        ViewClickHelper.bindClickListener(leftView, this);
    }

    /**
     * Picks the button by view id. The listener runs before dismiss, and a null listener still
     * dismisses.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_action_left) {
            if (leftListener != null) {
                leftListener.onClick(v);
            }
            dismiss();
        } else if (id == R.id.tv_action_right) {
            if (rightListener != null) {
                rightListener.onClick(v);
            }
            dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves only non-empty or non-default values, which matches the defaults used when
        // restoring: a missing key reads as null or 1.
        if (!TextUtils.isEmpty(title)) {
            outState.putString("title", title);
        }
        if (lines != 1) {
            outState.putInt("line", lines);
        }
        if (!TextUtils.isEmpty(leftText)) {
            outState.putString("actionLeft", leftText);
        }
        if (!TextUtils.isEmpty(rightText)) {
            outState.putString("actionRight", rightText);
        }
    }
}
