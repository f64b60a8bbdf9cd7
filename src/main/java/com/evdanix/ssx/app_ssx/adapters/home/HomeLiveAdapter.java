/*
 * Binds live class entries into home-screen cards and turns a card tap into booking, live viewing
 * or replay, depending on the entry's state. onBindViewHolder reads each value from the shared
 * classes list by position. It loads the teacher image and picks the state label, badge colour,
 * state icon and count wording. Then it installs a click listener. Booking an upcoming class posts
 * an AppointmentSuccessEvent, saves the booking and changes the entry in place. It then redraws
 * the list, so the next bind shows the booked icon and the higher count.
 */
package com.evdanix.ssx.app_ssx.adapters.home;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evdanix.ssx.app_ssx.AppResource;
import com.evdanix.ssx.app_ssx.navigation.LiveNavigator;
import com.evdanix.ssx.lib_common.ImageLoader;
import com.evdanix.ssx.lib_common.ssx.event.AppointmentSuccessEvent;
import com.evdanix.ssx.lib_common.ssx.bean.PubicClassBean;
import com.evdanix.ssx.lib_common.utils.DateUtils;
import com.evdanix.ssx.lib_common.utils.DensityUtils;
import com.evdanix.ssx.lib_common.utils.ImageUrlUtils;
import com.evdanix.ssx.lib_common.utils.ToastUtils;
import com.evdanix.ssx.lib_common.utils.glide.RoundedCornersTransform;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class HomeLiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private Context context;
  /**
   * Held by reference: the booking tap writes the appointment flag and subscriber count back into
   * these same entries. A null list gives zero items.
   */
  private List<PubicClassBean> classes;

  public HomeLiveAdapter(Context context, List<PubicClassBean> classes) {
    this.context = context;
    this.classes = classes;
  }

  @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(context).inflate(AppResource.LayoutIds.ssx_item_live_course, parent, false);
    return new LiveViewHolder(itemView);
  }

  @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
    final LiveViewHolder viewHolder = (LiveViewHolder) holder;
    // The teacher image URL goes through ImageUrlUtils.getFullUrl and a 14 dp
    // RoundedCornersTransform, with a placeholder shown until the image loads.
    ImageLoader.with(viewHolder.avatar)
        .load(ImageUrlUtils.getFullUrl(classes.get(position).getTeacherOriImg()))
        .apply(new RequestOptions().transform(new RoundedCornersTransform(DensityUtils.dpToPx(14.0F), false, true, false, false)))
        .placeholder(AppResource.DrawableRes.ssx_home_live_pla)
        .into(viewHolder.avatar);
    viewHolder.titleText.setText(classes.get(position).getTitle());
    // Both animated-GIF branches below use this, so the state icon gets fit-center scaling and a
    // 14 dp corner, with different corner flags from the avatar.
    final RequestOptions requestOptions =
        new RequestOptions().fitCenter().transform(new RoundedCornersTransform(DensityUtils.dpToPx(14.0F), false, false, true, false));

    // mutate() gives this row its own drawable state, so setting the badge colour does not
    // recolour other rows that share the background resource.
    GradientDrawable gradientDrawable = (GradientDrawable) viewHolder.stateText.getBackground().mutate();
    // Only states 0, 1 and 2 are handled; any other value leaves the text, colour, icon and count
    // as the recycled holder last had them.
    if (classes.get(position).getStates() == 1) {
      viewHolder.stateText.setText("直播中");
      gradientDrawable.setColor(0xFF99D9D0);
      Glide.with(viewHolder.control)
          .asGif()
          .load(AppResource.DrawableRes.ssx_live_item_state_live)
          .apply(requestOptions)
          .into(viewHolder.control);
      viewHolder.subscribeText.setText(String.format(Locale.CHINA, "%1$d人预约", classes.get(position).getSubscribeNum()));
    } else if (classes.get(position).getStates() == 2) {
      viewHolder.stateText.setText("已结束");
      gradientDrawable.setColor(0xFFFF9786);
      viewHolder.control.setImageResource(AppResource.DrawableRes.ssx_live_item_state_record);
      viewHolder.subscribeText.setText(String.format(Locale.CHINA, "%1$d人参与", classes.get(position).getSubscribeNum()));
    } else if (classes.get(position).getStates() == 0) {
      // Booked classes get a static icon and unbooked ones an animated GIF, so the icon switches
      // once the booking tap calls notifyDataSetChanged.
      if (classes.get(position).isAppointment()) {
        viewHolder.control.setImageResource(AppResource.DrawableRes.ssx_live_item_state_booked);
      } else {
        Glide.with(viewHolder.control)
            .asGif()
            .load(AppResource.DrawableRes.ssx_live_item_state_coming)
            .apply(requestOptions)
            .into(viewHolder.control);
      }
      gradientDrawable.setColor(0xFFF5B751);
      viewHolder.stateText.setText("预约中");
      viewHolder.subscribeText.setText(String.format(Locale.CHINA, "%1$d人预约", classes.get(position).getSubscribeNum()));
    }

    viewHolder.container.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // 0: upcoming (booking), 1: live now, 2: finished
        switch (classes.get(position).getStates()) {
          case 0:
            MobclickAgent.onEvent(context, "syyuyue");
            if (!classes.get(position).isAppointment()) {
              // The event carries the id, the title, and start and end instants, each built as
              // getStartDate() plus DateUtils.timeToMillis of the time string. For example, a date
              // of 1000 plus a time worth 500 gives 1500.
              EventBus.getDefault()
                  .post(new AppointmentSuccessEvent(classes.get(position).getId(), classes.get(position).getTitle(),
                      classes.get(position).getStartDate() + DateUtils.timeToMillis(classes.get(position).getStartTime()),
                      classes.get(position).getStartDate() + DateUtils.timeToMillis(classes.get(position).getEndTime())));
              classes.get(position).setAppointment(true);
              // Saved like the live tab's booking (LivingFragment), so the reload after the event keeps it.
              com.evdanix.ssx.lib_common.utils.AppointmentStore.getInstance().saveAppointment(context,
                  String.valueOf(com.evdanix.ssx.lib_common.ssx.LoginSessionHelper.getUserId()), classes.get(position).getId());
              // The count is raised locally without a server round trip, e.g. 12 becomes 13 and
              // shows as "13人预约".
              classes.get(position).setSubscribeNum(classes.get(position).getSubscribeNum() + 1);
              // The full refresh rebinds this row with isAppointment now true, so a second tap
              // reaches the toast branch instead of booking twice.
              notifyDataSetChanged();
              return;
            } else {
              ToastUtils.show(context, "您已预约该课程", 0);
              return;
            }
          case 1:
            MobclickAgent.onEvent(context, "syggk");
            LiveNavigator.openLive(context, classes.get(position));
            break;
          case 2:
            MobclickAgent.onEvent(context, "syggk");
            LiveNavigator.openReplay(context, classes.get(position));
            break;
        }
      }
    });
    // Every state shows the start and end strings joined by a hyphen, e.g. "19:00-20:30".
    viewHolder.periodText.setText(String.format(Locale.CHINA, "%1$s-%2$s", classes.get(position).getStartTime(), classes.get(position).getEndTime()));
  }

  @Override public int getItemCount() {
    return classes == null ? 0 : classes.size();
  }

  public void setData(List<PubicClassBean> list) {
    // Assigns the list reference without copying it; null gives an empty list through
    // getItemCount.
    classes = list;
    notifyDataSetChanged();
  }

  class LiveViewHolder extends RecyclerView.ViewHolder {
    ConstraintLayout container;
    ImageView avatar;
    ImageView control;
    TextView stateText;
    TextView periodText;
    TextView subscribeText;
    TextView titleText;

    public LiveViewHolder(@NonNull View itemView) {
      super(itemView);
      container = itemView.findViewById(AppResource.Id.cl_ssx_home_live_item);
      avatar = itemView.findViewById(AppResource.Id.ssx_item_iv_live_avatar);
      control = itemView.findViewById(AppResource.Id.ssx_item_iv_control);
      stateText = itemView.findViewById(AppResource.Id.ssx_item_tv_live_state);
      periodText = itemView.findViewById(AppResource.Id.ssx_item_tv_live_period);
      subscribeText = itemView.findViewById(AppResource.Id.ssx_item_tv_subscribe_num);
      titleText = itemView.findViewById(AppResource.Id.ssx_item_tv_live_title);
    }
  }
}
