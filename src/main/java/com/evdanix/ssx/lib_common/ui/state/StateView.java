/*
 * Wraps a state page's root view and looks up its message and image children once. A click
 * anywhere on the root passes the state last set through setState to the callback, if there is
 * one.
 */
package com.evdanix.ssx.lib_common.ui.state;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 一个状态页：根视图、其中的文字和图片，点击整页时回调 callback。
 */
public class StateView {
    private final View view;
    private final TextView messageView;
    private final ImageView imageView;
    private final StateLayoutListener.StateLayoutCallback callback;
    /**
     * Stays 0 until a StateLayout setter assigns it. setState is package-private, so only code in
     * this package changes it.
     */
    private int state;

    public StateView(View view, int messageId, int imageId, StateLayoutListener.StateLayoutCallback callback) {
        this.view = view;
        this.messageView = view.findViewById(messageId);
        this.imageView = view.findViewById(imageId);
        this.callback = callback;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads state at click time, so the callback gets the most recent value and not
                // the one held at construction.
                if (StateView.this.callback != null) StateView.this.callback.onStateViewClick(state);
            }
        });
    }

    void setState(int state) {
        this.state = state;
    }

    public View getView() {
        return view;
    }

    public TextView getMessageView() {
        return messageView;
    }

    public ImageView getImageView() {
        return imageView;
    }
}
