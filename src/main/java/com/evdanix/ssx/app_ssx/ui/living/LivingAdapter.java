/*
 * Backs the public-class list screen with a RecyclerView adapter that mixes four kinds of rows: a
 * banner carousel, date group headers, class rows, and a fallback row for anything else.
 * getItemViewType maps each item's course type to a numeric view type. onCreateViewHolder and
 * onBindViewHolder switch on that same number to pick a layout and fill it. The item list is
 * shared with the caller, so setItems, setBanner and updateItem change the caller's list in place.
 * Clicks on class rows are passed to a single RecyclerItemListener.
 */
package com.evdanix.ssx.app_ssx.ui.living;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.app_ssx.ui.banner.BannerController;
import com.evdanix.ssx.lib_common.ImageLoader;
import com.evdanix.ssx.lib_common.recyclerview.RecyclerItemListener;
import com.evdanix.ssx.lib_common.ssx.bean.BaseCourseBean;
import com.evdanix.ssx.lib_common.ssx.bean.CourseBannerBean;
import com.evdanix.ssx.lib_common.ssx.bean.PubicClassBean;
import com.evdanix.ssx.app_ssx.adapters.home.UnknownViewHolder;
import com.evdanix.ssx.lib_common.utils.ImageUrlUtils;
import com.evdanix.ssx.lib_common.utils.WeekUtils;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LivingAdapter extends RecyclerView.Adapter {
    /**
     * Holds the caller's own list object, not a copy, so setItems and setBanner add the banner
     * straight into the list the caller passed in.
     */
    private List<BaseCourseBean> items;
    private RecyclerItemListener<BaseCourseBean> itemClickListener = RecyclerItemListener.EMPTY;
    private Context context;
    /**
     * Remembered banner item; setItems puts it back at index 0 each time a new list arrives, until
     * clearBanner sets it to null.
     */
    private CourseBannerBean banner;
    private Resources resources;
    /**
     * Midnight of the day the adapter was built, in the default time zone; group headers compare
     * their start date against it to pick the highlighted style.
     */
    private Calendar today = Calendar.getInstance();

    public LivingAdapter(Context context) {
        this.context = context;
        resources = context.getResources();
        items = new ArrayList<>();
        // Truncating to 00:00:00.000 lets an exact millisecond comparison match a start date
        // stored as the start of a day; for example, built at 14:30 it keeps the same date at
        // 00:00.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
    }

    public void setItemClickListener(RecyclerItemListener<BaseCourseBean> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    /**
     * Adds the remembered banner to the front of the given list before notifying, so a list of 5
     * classes becomes 6 rows with the banner at position 0.
     */
    public void setItems(List<BaseCourseBean> items) {
        this.items = items;
        if (banner != null) {
            this.items.add(0, banner);
        }
        notifyDataSetChanged();
    }

    /**
     * Positions outside 0..size-1 are ignored; for example, with 3 items a position of 3 or -1
     * returns without notifying.
     */
    public void updateItem(BaseCourseBean baseCourseBean, int position) {
        if (items.size() <= position || position < 0) {
            return;
        }
        items.set(position, baseCourseBean);
        notifyItemChanged(position);
    }

    /**
     * Row holder for a single class; its button reports clicks through the adapter's current
     * listener.
     */
    public class LivingViewHolder extends RecyclerView.ViewHolder {
        public TextView courseName;
        public TextView teacherName;
        public TextView liveTime;
        public TextView liveDes;
        public TextView goClassButton;
        public TextView numberText;
        public ImageView liveIcon;
        public ImageView teacherAvatar;
        public View itemView;

        public LivingViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            liveIcon = itemView.findViewById(R.id.ssx_living_ic);
            teacherAvatar = itemView.findViewById(R.id.ssx_teacher_avatar);
            courseName = itemView.findViewById(R.id.ssx_course_name);
            liveTime = itemView.findViewById(R.id.ssx_live_time);
            liveDes = itemView.findViewById(R.id.ssx_live_des);
            teacherName = itemView.findViewById(R.id.ssx_tv_teacher);
            numberText = itemView.findViewById(R.id.ssx_tv_number);
            goClassButton = itemView.findViewById(R.id.ssx_go_class);
            // The button looks up the item and the adapter position when it is clicked rather than
            // when it is bound, so it reports the row's current position at click time.
            goClassButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(LivingViewHolder.this, getAdapter().items.get(getAdapterPosition()), getAdapterPosition());
                }
            });
        }
        final LivingAdapter getAdapter(){
            return  LivingAdapter.this;
        }
    }

    public class LivingBannerViewHolder extends RecyclerView.ViewHolder {
        public Banner banner;

        public LivingBannerViewHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner);
        }
    }

    public class LivingGroupViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;

        public LivingGroupViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.ssx_iv_group);
            title = itemView.findViewById(R.id.ssx_tv_group);
        }
    }

    /**
     * View types 1, 3 and 4 get their own layouts; type 2 and the -1 returned for unknown course
     * types fall to the default UnknownViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        switch (viewType) {
            case 1:
                return new LivingViewHolder(LayoutInflater.from(context).inflate(R.layout.ssx_living_living_item, parent, false));
            case 3:
                return new LivingBannerViewHolder(LayoutInflater.from(context).inflate(R.layout.ssx_living_banner_item, parent, false));
            case 4:
                return new LivingGroupViewHolder(LayoutInflater.from(context).inflate(R.layout.ssx_living_living_group_item, parent, false));
            default:
                return new UnknownViewHolder(context);
        }
    }

    /**
     * Casts each item to the bean type that its view type implies: class rows and group headers
     * read PubicClassBean, banner rows read CourseBannerBean.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int vt = holder.getItemViewType();
        switch (vt) {
            case 1:
                PubicClassBean bean = (PubicClassBean) items.get(position);
                LivingViewHolder livingViewHolder = (LivingViewHolder) holder;
                ImageLoader.with(livingViewHolder.teacherAvatar).load(ImageUrlUtils.getFullUrl(bean.getLivePicUrl())).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.drawable.ssx_avatar_pla).dontAnimate().into(livingViewHolder.teacherAvatar);
                livingViewHolder.courseName.setText(bean.getTitle());
                livingViewHolder.teacherName.setText(resources.getString(R.string.ssx_teacher, bean.getTeacherName()));
                // Holders are recycled, so a row click listener set while bound to a state-1 class
                // is cleared first; only the state-1 branch adds one back.
                livingViewHolder.itemView.setOnClickListener(null);

                // Shows the start and end times joined by a dash, for example "19:00-20:00".
                livingViewHolder.liveTime.setText(bean.getStartTime() + "-" + bean.getEndTime());
                // States 0, 1 and 2 each set the icon, label, colour, count text and button look;
                // any other state value leaves the recycled views as they were.
                if (bean.getStates() == 0) {
                    livingViewHolder.liveIcon.setImageResource(R.mipmap.ssx_living_appointment);
                    livingViewHolder.liveDes.setText(R.string.ssx_appointment);
                    livingViewHolder.numberText.setText(resources.getString(R.string.ssx_appointment_number, bean.getSubscribeNum()));
                    if (bean.isAppointment()) {
                        livingViewHolder.goClassButton.setText(R.string.ssx_appointment_success);
                        livingViewHolder.goClassButton.setBackgroundResource(R.drawable.ssx_living_appointment_made);
                    } else {
                        livingViewHolder.goClassButton.setText(R.string.ssx_appointment_reminder);
                        livingViewHolder.goClassButton.setBackgroundResource(R.drawable.ssx_living_appointment_tip);
                    }
                    livingViewHolder.liveDes.setTextColor(resources.getColor(R.color.ssx_living_appointment));
                } else if (1 == bean.getStates()) {
                    livingViewHolder.numberText.setText(resources.getString(R.string.ssx_appointment_number, bean.getSubscribeNum()));
                    // This listener keeps the item and position from bind time, while the button
                    // listener reads the position when it is clicked.
                    livingViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemClickListener.onItemClick(livingViewHolder, bean, position);
                        }
                    });
                    ImageLoader.with(livingViewHolder.liveIcon).asGif().load(R.drawable.ssx_living).into(livingViewHolder.liveIcon);
                    livingViewHolder.liveDes.setText(R.string.ssx_living);
                    livingViewHolder.liveDes.setTextColor(resources.getColor(R.color.ssx_living_living));
                    livingViewHolder.goClassButton.setText(R.string.ssx_go_class);
                    livingViewHolder.goClassButton.setBackgroundResource(R.drawable.ssx_living_go_class);
                } else if (2 == bean.getStates()) {
                    livingViewHolder.numberText.setText(resources.getString(R.string.ssx_partake_number, bean.getSubscribeNum()));
                    livingViewHolder.liveIcon.setImageResource(R.mipmap.ssx_living_end);
                    livingViewHolder.liveDes.setText(R.string.ssx_finished);
                    livingViewHolder.liveDes.setTextColor(resources.getColor(R.color.ssx_living_end));
                    livingViewHolder.goClassButton.setText(R.string.ssx_playback);
                    livingViewHolder.goClassButton.setBackgroundResource(R.drawable.ssx_living_playback);
                }


                break;
            case 3:
                LivingBannerViewHolder bannerHolder = (LivingBannerViewHolder) holder;
                // A new BannerController is built on every bind of the banner row, and it is
                // handed the advertising list held by the CourseBannerBean.
                BannerController bc = new BannerController(context, bannerHolder.banner, 6, R.drawable.banner_ph_12);
                bc.showBanners(((CourseBannerBean) items.get(position)).getmAdvertisingVos());
                break;
            case 4:
                PubicClassBean groupBean = (PubicClassBean) items.get(position);
                LivingGroupViewHolder liveGroupHolder = (LivingGroupViewHolder) holder;
                // This raw start-date text is replaced straight away by the formatted title below.
                liveGroupHolder.title.setText(groupBean.getStartDate() + "");
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(groupBean.getStartDate());
                // Calendar.MONTH counts from zero, so 1 is added: a date in March gives 2 and is
                // shown as 3.
                liveGroupHolder.title.setText(resources.getString(R.string.ssx_living_group_name,
                        cal.get(Calendar.MONTH) + 1,
                        cal.get(Calendar.DAY_OF_MONTH),
                        WeekUtils.getWeekName(cal.get(Calendar.DAY_OF_WEEK))
                ));
                // Only an exact millisecond match with the adapter's midnight counts as today; any
                // other time, even on the same date, gets the grey style.
                if (today.getTimeInMillis() == cal.getTimeInMillis()) {
                    liveGroupHolder.icon.setImageResource(R.mipmap.ssx_living_group_current);
                    liveGroupHolder.title.setTextColor(resources.getColor(R.color.ssx_black_33));
                } else {
                    liveGroupHolder.icon.setImageResource(R.mipmap.ssx_living_group_other);
                    liveGroupHolder.title.setTextColor(resources.getColor(R.color.ssx_gray));
                }


                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Compares the item's course type with the BaseCourseBean constants and returns the view type
     * number used by onCreateViewHolder; unmatched types return -1.
     */
    @Override
    public int getItemViewType(int position) {
        //公开课
        if (BaseCourseBean.TYPE_PUBLIC_CLASS == items.get(position).getMyCourseType()) {
            return 1;
        }
        else if (BaseCourseBean.TYPE_GOODS == items.get(position).getMyCourseType()) {
            return 2;
        }
        //banner
        else if (BaseCourseBean.TYPE_BANNER == items.get(position).getMyCourseType()) {
            return 3;
        } else if (BaseCourseBean.TYPE_GROUP == items.get(position).getMyCourseType()) {
            return 4;
        }
        return -1;
    }

    /**
     * Ignored when the banner is null. If the list is non-empty, an existing banner at index 0 is
     * replaced in place, and otherwise the banner is inserted there.
     */
    public void setBanner(CourseBannerBean banner) {
        if (items == null || banner == null) {
            return;
        }
        this.banner = banner;
        // With an empty list the banner is only remembered, and the next setItems adds it.
        if (items.size() > 0) {
            BaseCourseBean bb = items.get(0);
            if (items.get(0) instanceof CourseBannerBean) {
                items.set(0, this.banner);
                notifyItemChanged(0);
            } else {
                items.add(0, this.banner);
                notifyItemInserted(0);
            }
        }
    }

    /**
     * Only forgets the banner; a banner already in the list stays there until the next setItems is
     * given a list without one.
     */
    public void clearBanner() {
        this.banner = null;
    }
}
