/*
 * Shows an ad picture and, on a tap, opens a WeChat mini program at the stored path, then closes.
 * setData must run before createView reads the fields.
 */
package com.evdanix.ssx.app_ssx.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evdanix.ssx.app_ssx.AppResource;
import com.evdanix.ssx.lib_common.ImageLoader;
import com.evdanix.ssx.lib_common.utils.ImageUrlUtils;
import com.evdanix.ssx.lib_common.wxapi.MiniProgramLauncher;
import com.evdanix.tool_core.helper.BaseDialogHelper;

/**
 * The home float ad for a signed-in user: its picture; a tap opens the WeChat mini program page the ad
 * names (typeContent).
 */
public class JumpWxLPDialog extends BaseDialogHelper {
    private Bitmap bitmap;
    private String imageUrl;
    private String path;
    private long adId;

    /**
     * Call this before the dialog is shown, because createView reads these fields once when it
     * builds the view.
     */
    public void setData(Bitmap bitmap, String imageUrl, String path, long adId) {
        this.bitmap = bitmap;
        this.imageUrl = imageUrl;
        this.path = path;
        this.adId = adId;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(AppResource.LayoutIds.ssx_dialog_jump_wx_lp, container, false);
        ImageView image = view.findViewById(AppResource.Id.ssx_iv_jump_wx_lp);
        // A bitmap that was already loaded is preferred. Only without one is the picture fetched
        // from the full form of imageUrl.
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        } else {
            ImageLoader.with(context).load(ImageUrlUtils.getFullUrl(imageUrl)).into(image);
        }
        image.setOnClickListener(v -> {
            // The path set in setData picks the page inside the mini program. The dialog closes
            // after the launch call returns.
            MiniProgramLauncher.open(v.getContext(), "YOUR_MINI_PROGRAM_ID", path);
            dismiss();
        });
        view.findViewById(AppResource.Id.ssx_iv_jump_wx_lp_close).setOnClickListener(v -> dismiss());
        return view;
    }
}
