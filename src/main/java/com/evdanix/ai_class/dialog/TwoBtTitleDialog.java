/*
 * A two-button confirmation dialog whose title, button texts, title line limit and right-button
 * colour are set by chained setters before it is shown. The values are applied to the inflated
 * layout in onActivityCreated and written to the instance-state bundle in onSaveInstanceState, so
 * a recreated dialog keeps them. Each button runs its optional listener and then always dismisses
 * the dialog.
 */
package com.evdanix.ai_class.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evdanix.ai_class.R;
import com.evdanix.tool_core.base.BaseCallbacks;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.ViewClickHelper;

/**
 * 双按钮的提示框
 */
public class TwoBtTitleDialog extends BaseDialogHelper implements BaseCallbacks.ClickListener {

    private TextView tvActionLeft;
    private TextView tvActionRight;
    private TextView tvTitle;

    //标题
    private String title;
    //内容行数
    private int line = 1;
    //左按钮文字
    private String actionLeft;
    //右按钮文字
    private String actionRight;
    //点击事件
    private ClickListener leftListener;
    private ClickListener rightListener;


    /**
     * Holds a colour resource id, not a colour value; -1 (and 0 after a restore) means no colour
     * is applied.
     */
    private int rightColor = -1;

    /**
     * Sets only the cancel and gravity behaviour; the text content comes from the setters, which
     * return this so calls can be chained.
     */
    public static TwoBtTitleDialog newInstance(boolean isCanceledBack, boolean isCanceledOnTouchOutside, int gravityType) {
        TwoBtTitleDialog myTwoBtDialog = new TwoBtTitleDialog();
        myTwoBtDialog.setCanceledBack(isCanceledBack);
        myTwoBtDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        myTwoBtDialog.setGravity(gravityType);
        return myTwoBtDialog;
    }


    public TwoBtTitleDialog setLeftListener(ClickListener leftListener) {
        this.leftListener = leftListener;
        return this;
    }

    public TwoBtTitleDialog setRightListener(ClickListener rightListener) {
        this.rightListener = rightListener;
        return this;
    }


    public TwoBtTitleDialog setTitle(String title) {
        this.title = title;
        return this;
    }


    public TwoBtTitleDialog setLine(int line) {
        this.line = line;
        return this;
    }


    public TwoBtTitleDialog setActionLeft(String actionLeft) {
        this.actionLeft = actionLeft;
        return this;
    }


    public TwoBtTitleDialog setActionRight(String actionRight) {
        this.actionRight = actionRight;
        return this;
    }


    public TwoBtTitleDialog setRightColor(int rightColor) {
        this.rightColor = rightColor;
        return this;
    }


    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.ai_dialog_two_bt_title, container, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A restored bundle replaces every field, and absent keys come back as null, 1 or 0, which
        // the checks below treat as unset. Listeners are not stored in the bundle, so after
        // recreation they stay null until set again.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            line = savedInstanceState.getInt("line", 1);
            actionLeft = savedInstanceState.getString("actionLeft");
            actionRight = savedInstanceState.getString("actionRight");
            rightColor = savedInstanceState.getInt("btRightColor");
        }
        // Relies on the view from createView; the fields are bound only after state is restored so
        // restored values are shown.
        View view = getView();
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvActionLeft = (TextView) view.findViewById(R.id.tv_action_left);
        tvActionRight = (TextView) view.findViewById(R.id.tv_action_right);
        // Empty values leave the layout's own default text in place.
        if (!TextUtils.isEmpty(title))
            tvTitle.setText(title);
        if (!TextUtils.isEmpty(actionLeft))
            tvActionLeft.setText(actionLeft);
        if (!TextUtils.isEmpty(actionRight))
            tvActionRight.setText(actionRight);

        // 1 is the default, so the layout's own max-lines setting is kept unless another count was
        // set.
        if (line != 1) {
            tvTitle.setMaxLines(line);
        }
        // The > 0 check skips both the -1 default and the 0 that getInt returns when no colour was
        // saved.
        if(rightColor > 0){
            tvActionRight.setTextColor(ContextCompat.getColor(getContext(),rightColor));
        }

        ViewClickHelper.setOnClickListener(tvActionRight, this);
        ViewClickHelper.setOnClickListener(tvActionLeft, this);
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The listener runs before dismiss, so it still sees the dialog open; ids other than the
        // two buttons are ignored.
        if (viewId == R.id.tv_action_left) {
            if (leftListener != null) {
                leftListener.onClick(v);
            }
            dismiss();
        } else if (viewId == R.id.tv_action_right) {
            if (rightListener != null) {
                rightListener.onClick(v);
            }
            dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only non-default values are saved; the keys must match those read in onActivityCreated.
        if (!TextUtils.isEmpty(title)) {
            outState.putString("title", title);
        }
        if (line != 1) {
            outState.putInt("line", line);
        }
        if (!TextUtils.isEmpty(actionLeft)) {
            outState.putString("actionLeft", actionLeft);
        }
        if (!TextUtils.isEmpty(actionRight)) {
            outState.putString("actionRight", actionRight);
        }
        if(rightColor > 0){
            outState.putInt("btRightColor", rightColor);
        }
    }


}
