/*
 * Bottom-anchored dialog for typing a remark, which may be a reply to someone. The send button is
 * enabled only while the field has text. Sending hands the text and the reply target to the submit
 * listener, clears the field, hides the keyboard and dismisses. A touch above the dialog window
 * hides the keyboard, passes the trimmed text to the content listener and dismisses.
 * setReplyTarget must be called before createView for its hint to appear, because the hint is read
 * only there. dismiss clears the name, token and hint, but not the type.
 */
package com.evdanix.wulivideo.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.wulivideo.core.manager.RegexUtils;

import duia.duiaapp.res.R;

public class InputRemarkDialog extends BaseDialogHelper implements View.OnLayoutChangeListener {
    EditText input;
    TextView sendButton;
    String hint;
    private RemarkSubmitListener submitListener;
    String replyName;
    String replyToken;
    int replyType;

    private RemarkContentListener contentListener;

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        // Inflated with the container as parent and no attach flag.
        View view = inflater.inflate(R.layout.tp_dialog_input_remark, container);
        input = view.findViewById(R.id.et_input);
        // An empty or null hint leaves the layout's own hint in place.
        if (!TextUtils.isEmpty(hint)) {
            input.setHint(hint);
        }
        sendButton = view.findViewById(R.id.tv_send);
        input.addTextChangedListener(new RemarkTextWatcher());
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no submit listener, a click does nothing at all, including no toast.
                if (submitListener != null) {
                    String model = input.getText().toString();
                    // When RegexUtils.matches accepts the text, a toast is shown and the text, the
                    // keyboard and the dialog all stay as they are.
                    if(RegexUtils.matches(model)){
                        ToastHelper.showToast("不能发送系统表情哦");
                    }
                    else {
                        // The text is read again here. The listener receives it untrimmed,
                        // together with the current reply fields.
                        submitListener.onSubmit(input.getText().toString(), replyName, replyToken, replyType);
                        input.setText("");
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null)
                            imm.hideSoftInputFromWindow(input.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        dismiss();
                    }
                }
            }
        });
        return view;
    }

    public static InputRemarkDialog newInstance() {
        InputRemarkDialog dialog = new InputRemarkDialog();
        // Back press and outside touch both cancel, and Gravity.BOTTOM anchors the window to the
        // bottom of the screen.
        dialog.setCanceledBack(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Everything below needs the window, so without one neither the sizing, the resize mode
        // nor the touch handling is set.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().getDecorView().addOnLayoutChangeListener(this);

            WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // The window resizes for the keyboard, which keeps the input field above it.
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            getDialog().getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int location[] = new int[2];
                    v.getLocationOnScreen(location);
                    //点击dialog区域外
                    if (event.getY() < location[1]) {
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null)
                            imm.hideSoftInputFromWindow(input.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        if (contentListener != null) {
                            contentListener.onContent(input.getText().toString().trim());
                        }
                        dismiss();
                    }
                    // Returning false leaves the touch unconsumed, so normal handling still sees
                    // it.
                    return false;
                }
            });
        }
    }

    @Override
    public void dismiss() {
        replyName = "";
        replyToken = "";
        hint = "";
        // The fields are cleared before the base dismiss runs. A reused dialog therefore starts
        // with no hint unless setReplyTarget is called again.
        super.dismiss();
    }

    public void setReplyTarget(String name, String token, int type) {
        replyName = name;
        replyToken = token;
        replyType = type;


        // Any type other than 0 or 1 becomes 0; for example, 5 is stored as 0.
        if (replyType != 0 && replyType != 1) {
            replyType = 0;
        }

        // An empty or null name or token gives no hint. Otherwise the name is shown after "回复:".
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(token)) {
            hint = "";
        } else {
            hint = "回复:" + name;
        }

    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only logs; it has no effect on layout.
        Log.d("InputRemarkDialog", "layoutchanged");
    }

    class RemarkTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Enabled exactly when the field is non-empty; spaces alone count as content. The null
            // check covers edits made before the button is found.
            if (editable.toString().length() > 0) {
                if (sendButton != null) {
                    sendButton.setEnabled(true);
                }
            } else {
                if (sendButton != null) {
                    sendButton.setEnabled(false);
                }
            }
        }
    }

    public void setContentListener(RemarkContentListener contentListener) {
        this.contentListener = contentListener;
    }

    public void setSubmitListener(RemarkSubmitListener listener) {
        submitListener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    interface RemarkContentListener {
        void onContent(String content);
    }

    interface RemarkSubmitListener {
        void onSubmit(String content, String replyName, String replyToken, int replyType);
    }
}
