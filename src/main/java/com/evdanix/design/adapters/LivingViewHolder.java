/*
 * Binds one live class entry: cover image, title, teacher, time range, a count line and a status
 * label that follow the entry's state. init looks up the views and picks the status background by
 * app type; setData fills them and installs the click listeners. Both the status label and the
 * whole row forward taps to the holder's listener. Each passes the tapped view, so the listener
 * can tell the two apart.
 */
package com.evdanix.design.adapters;

import android.view.View;
import android.widget.TextView;

import com.evdanix.design.ResourceIds;
import com.evdanix.design.adapters.vlayoutbase.VBaseHolder;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.ssx.bean.PubicClassBean;
import com.evdanix.ssx.lib_common.utils.ImageUrlUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class LivingViewHolder extends VBaseHolder<PubicClassBean> {

    SimpleDraweeView sdv_img;
    TextView tv_teacherName;
    TextView tv_title;
    TextView tv_time;
    TextView tv_Num;
    TextView tv_status;

    public LivingViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(int position, final PubicClassBean mData, boolean isLast) {
        super.setData(position, mData, isLast);

        sdv_img.setImageURI(ImageUrlUtils.getFullUrl(mData.getTeacherOriImg()));

        tv_title.setText(mData.getTitle());
        tv_teacherName.setText(mData.getTeacherName());

        // Clears any listener left from a previous binding; a new one is installed further down.
        itemView.setOnClickListener(null);

        // Joins the start and end times with a dash: a start of "19:00" and an end of "20:00" show
        // "19:00-20:00".
        tv_time.setText(mData.getStartTime() + "-" + mData.getEndTime());

        // State 0 shows the subscription count and whether this user has already booked. State 1
        // shows the same count with the go-to-class label. State 2 shows the participant count
        // with the playback label. Any other state leaves the count and status text from the
        // previous binding.
        if (mData.getStates() == 0) {
            tv_Num.setText(mContext.getResources().getString(ResourceIds.StringIds.ssx_appointment_number, mData.getSubscribeNum()));
            if (mData.isAppointment()) {
                tv_status.setText("已预约");
            } else {
                tv_status.setText("预约直播课");
            }
        } else if (1 == mData.getStates()) {
            tv_Num.setText(mContext.getResources().getString(ResourceIds.StringIds.ssx_appointment_number, mData.getSubscribeNum()));
            tv_status.setText(ResourceIds.StringIds.ssx_go_class);
        } else if (2 == mData.getStates()) {
            tv_Num.setText(mContext.getResources().getString(ResourceIds.StringIds.ssx_partake_number, mData.getSubscribeNum()));
            tv_status.setText(ResourceIds.StringIds.ssx_playback);
        }

        tv_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onItemClick(v, getAdapterPosition(), mData);
            }
        });

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onItemClick(v, getAdapterPosition(), mData);

            }
        });
    }

    @Override
    public void init() {
        super.init();

        sdv_img = itemView.findViewById(ResourceIds.ViewIds.sdv_img);
        tv_teacherName = itemView.findViewById(ResourceIds.ViewIds.tv_author_name);
        tv_time = itemView.findViewById(ResourceIds.ViewIds.tv_time);
        tv_Num = itemView.findViewById(ResourceIds.ViewIds.tv_num);
        tv_title = itemView.findViewById(ResourceIds.ViewIds.tv_title);
        tv_status = itemView.findViewById(ResourceIds.ViewIds.tv_status);

        // App types 12 and 51 each get their own status background; any other app type keeps the
        // background from the layout.
        if (AppConfig.getInstance().getAppType() == 12) {
            tv_status.setBackgroundResource(ResourceIds.DrawableIds.shape_yellow);
        } else if (AppConfig.getInstance().getAppType() == 51) {
            tv_status.setBackgroundResource(ResourceIds.DrawableIds.bg_live_tag);
        }

    }

}
