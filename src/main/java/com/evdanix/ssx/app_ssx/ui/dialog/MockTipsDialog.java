/*
 * Shows a picture set through setPopupImage. Tapping the picture runs the optional click listener
 * and then dismisses, while the close button only dismisses. Both setters must run before
 * createView.
 */
package com.evdanix.ssx.app_ssx.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evdanix.ssx.app_ssx.AppResource;
import com.evdanix.tool_core.helper.BaseDialogHelper;

/**
 * A mock-exam (or score estimate) tip: the popup picture; tapping it runs the click listener and closes.
 */
public class MockTipsDialog extends BaseDialogHelper {
    private Bitmap popupImage;
    private BaseDialogHelper.BaseClickListener clickListener;

    public void setPopupImage(Bitmap popupImage) {
        this.popupImage = popupImage;
    }

    public void setClickListener(BaseDialogHelper.BaseClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(AppResource.LayoutIds.ssx_dialog_mock_tips, container, false);
        ImageView image = view.findViewById(AppResource.Id.ssx_iv_mock_tips);
        // A null bitmap leaves the image view empty.
        image.setImageBitmap(popupImage);
        // The listener runs before dismiss, so it still gets the clicked view while the dialog is
        // showing.
        image.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
            dismiss();
        });
        view.findViewById(AppResource.Id.ssx_iv_mock_tips_close).setOnClickListener(v -> dismiss());
        return view;
    }
}
