/*
 * newInstance stores the image URL and text in the fragment arguments. onCreateView reads them
 * back when the view is built, so they survive the fragment being recreated. The consultant id
 * sent with the tap event is not an argument: it is read at tap time from NewUserWelfareHelper,
 * which stores it on the last successful check.
 */
package com.evdanix.puwmanager.newuserwelfare;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.evdanix.puwmanager.newuserwelfare.bean.OnClickNewUserWelfareEvent;

import org.greenrobot.eventbus.EventBus;

import duia.duiaapp.res.R;

/**
 * The new-user welfare popup: its image and text; tapping the image posts OnClickNewUserWelfareEvent
 * and closes it, the close button just closes it.
 */
public class NewUserWelfareDialogFragmennt extends DialogFragment {

    public static NewUserWelfareDialogFragmennt newInstance(String url, String shareContent) {
        NewUserWelfareDialogFragmennt fragment = new NewUserWelfareDialogFragmennt();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("shareContent", shareContent);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.puw_dialog_new_user_welfare, container, false);
        Bundle args = requireArguments();
        ImageView image = view.findViewById(R.id.puw_welfare_image);
        // Glide ties the load to this fragment's lifecycle, so a load still running when the
        // fragment goes away is cancelled.
        Glide.with(this).load(args.getString("url")).into(image);
        ((TextView) view.findViewById(R.id.puw_welfare_text)).setText(args.getString("shareContent"));
        image.setOnClickListener(v -> {
            // The id is read when the image is tapped, so it is "" if no check has succeeded in
            // this process.
            EventBus.getDefault().post(new OnClickNewUserWelfareEvent(NewUserWelfareHelper.getXiaoNengId()));
            dismissAllowingStateLoss();
        });
        view.findViewById(R.id.puw_welfare_close).setOnClickListener(v -> dismissAllowingStateLoss());
        return view;
    }
}
