/*
 * Builds a popup for one push message. It shows the message's image when a bitmap was passed in,
 * and its title otherwise. Tapping the image or title reports the message to the click listener,
 * if one is set, and closes the popup. The close button only closes it. The message and bitmap are
 * kept in plain fields set by newInstance, which is why a recreated popup closes itself.
 */
package com.evdanix.notice.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.notice.listener.OnMessageClickListener;
import com.evdanix.notice.model.JpushMessageEntity;
import com.evdanix.tool_core.helper.BaseDialogHelper;

import duia.duiaapp.res.R;

/**
 * Popup of a push message: its image (or its title when there is none); a tap reports the message to
 * the click listener and closes the popup.
 */
public class JpushMessageDialog extends BaseDialogHelper {
    private JpushMessageEntity message;
    private Bitmap bitmap;
    private OnMessageClickListener clickListener;

    /**
     * The message and bitmap go into plain fields, not fragment arguments, so they do not survive
     * recreation; onActivityCreated relies on this.
     */
    public static JpushMessageDialog newInstance(boolean canceledBack, boolean canceledOnTouchOutside, int gravity,
                                                 JpushMessageEntity message, Bitmap bitmap) {
        JpushMessageDialog dialog = new JpushMessageDialog();
        dialog.setCanceledBack(canceledBack);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setGravity(gravity);
        dialog.message = message;
        dialog.bitmap = bitmap;
        return dialog;
    }

    /**
     * Set this before the user taps; with no listener, a tap just closes the popup.
     */
    public void setOnMessageClickListener(OnMessageClickListener listener) {
        clickListener = listener;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.notice_dialog_push_message, container, false);
        ImageView image = view.findViewById(R.id.notice_message_image);
        TextView title = view.findViewById(R.id.notice_message_title);
        // Exactly one of image and title stays visible: with a bitmap the title is hidden, and
        // without one the image is hidden.
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
            title.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.GONE);
            // A null message shows an empty title.
            title.setText(message == null ? "" : message.getTitle());
        }
        // One listener is shared by image and title. It reports only when both a listener and a
        // message exist, but closes the popup in every case.
        View.OnClickListener open = v -> {
            if (clickListener != null && message != null) {
                clickListener.onClick(v, message);
            }
            dismiss();
        };
        image.setOnClickListener(open);
        title.setOnClickListener(open);
        // Close dismisses without calling the click listener.
        view.findViewById(R.id.notice_message_close).setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The message and image are not kept across recreation: a recreated popup just closes.
        if (message == null) {
            dismiss();
        }
    }
}
