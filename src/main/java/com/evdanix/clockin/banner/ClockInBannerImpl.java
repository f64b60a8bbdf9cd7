/*
 * Shows ClockInDialog and relays its three callbacks to the listeners stored by the setters, each
 * only when set. The listener fields are read when a click arrives, not when show is called, so a
 * listener set or replaced after show still takes effect.
 */
package com.evdanix.clockin.banner;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.evdanix.clockin.view.ClockInDialog;

public class ClockInBannerImpl implements ClockInBanner {
    private View.OnClickListener feedbackListener;
    private OnOpenUrlListener urlListener;
    private OnOpenBookShopListener bookShopListener;

    @Override
    public void setOnFeedbackClickListener(View.OnClickListener listener) {
        feedbackListener = listener;
    }

    @Override
    public void setOnOpenUrlListener(OnOpenUrlListener listener) {
        urlListener = listener;
    }

    @Override
    public void setOnOpenBookShopListener(OnOpenBookShopListener listener) {
        bookShopListener = listener;
    }

    @Override
    public void show(Context context) {
        // The dialog needs a FragmentActivity's fragment manager; with any other Context, show
        // does nothing.
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        ClockInDialog dialog = new ClockInDialog();
        dialog.setListener(new ClockInDialog.Listener() {
            @Override
            public void onEntrance(int index) {
                // The entrance index from the dialog, 0 or 1, is passed on unchanged as the
                // book-shop type.
                if (bookShopListener != null) bookShopListener.onOpenBookShop(index);
            }

            @Override
            public void onFeedback(View view) {
                if (feedbackListener != null) feedbackListener.onClick(view);
            }

            @Override
            public void onRule(String path) {
                if (urlListener != null) urlListener.onOpenUrl(path);
            }
        });
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), ClockInDialog.TAG);
    }
}
