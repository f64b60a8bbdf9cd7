/*
 * Shows a mixed RecyclerView list of course entries: public classes, goods courses and an optional
 * banner kept at the head of the list. getItemViewType maps each bean's getMyCourseType() to a
 * view type, onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the item
 * at that position and fills the views. The items list and the banner field are the shared state.
 * setItems prepends the stored banner, while setBanner only shows the banner if items are already
 * present, so either call order ends with the banner at position 0. Row and button clicks go to
 * clickListener together with the bean and its position.
 */
package com.evdanix.ssx.app_ssx.ui.course;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ssx.app_ssx.AppResource;
import com.evdanix.ssx.app_ssx.ui.banner.BannerController;
import com.evdanix.ssx.lib_common.ImageLoader;
import com.evdanix.ssx.lib_common.recyclerview.RecyclerItemListener;
import com.evdanix.ssx.lib_common.ssx.bean.BaseCourseBean;
import com.evdanix.ssx.lib_common.ssx.bean.CourseBannerBean;
import com.evdanix.ssx.lib_common.ssx.bean.GoodsBean;
import com.evdanix.ssx.lib_common.ssx.bean.PubicClassBean;
import com.evdanix.ssx.app_ssx.adapters.home.UnknownViewHolder;
import com.evdanix.ssx.lib_common.ui.widget.CircleImageView;
import com.evdanix.ssx.lib_common.utils.AppointmentStore;
import com.evdanix.ssx.lib_common.utils.DensityUtils;
import com.evdanix.ssx.lib_common.utils.ImageUrlUtils;
import com.evdanix.ssx.lib_common.utils.ShapeUtils;
import com.evdanix.ssx.lib_common.utils.WeekUtils;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * Untyped adapter, so each bind path casts both the holder and the item to the class its view type
 * implies.
 */
public class CourseAdapter extends RecyclerView.Adapter {
    /**
     * View type codes returned by getItemViewType; any other course type yields -1, which
     * onCreateViewHolder turns into an UnknownViewHolder.
     */
    private static final int TYPE_PUBLIC_CLASS = 1;
    private static final int TYPE_SYS_COURSE = 2;
    private static final int TYPE_BANNER = 3;
    private Context context;
    private Resources resources;
    /**
     * After setItems this is the caller's own list, so inserting the banner also changes the list
     * the caller passed in.
     */
    private List<BaseCourseBean> items;
    /**
     * Kept so that a later setItems can put the banner back at position 0 of the new list.
     */
    private CourseBannerBean banner;
    /**
     * Starts as the EMPTY listener, so the click handlers call it without a null check when no
     * listener was set.
     */
    private RecyclerItemListener<BaseCourseBean> clickListener = RecyclerItemListener.EMPTY;

    /**
     * Constructor.
     *
     * @param context {@link Context}
     */
    public CourseAdapter(Context context) {
        this.context = context;
        this.resources = context.getResources();
        // Starts empty so getItemCount and setBanner work before any data arrives.
        this.items = new ArrayList<>();
    }

    /**
     * Sets the listener called when an item is clicked.
     */
    public void setClickListener(RecyclerItemListener<BaseCourseBean> clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Set data.
     * @param items data list
     */
    public void setItems(List<BaseCourseBean> items) {
        // Keeps the reference rather than a copy, then prepends the stored banner if there is one.
        this.items = items;
        if (null != banner) {
            this.items.add(0, banner);
        }
        // Full refresh, because the whole list and possibly the banner slot changed.
        notifyDataSetChanged();
    }

    /**
     * Replaces the item at the given position.
     * @param updateBean {@link BaseCourseBean}
     * @param pos position
     */
    public void updateItem(BaseCourseBean updateBean, int pos) {
        // Out-of-range positions are ignored. For example, with 3 items, pos 3 or -1 does nothing
        // and sends no change notification.
        if (items.size() > pos && pos >= 0) {
            items.set(pos, updateBean);
            notifyItemChanged(pos);
        }
    }

    /**
     * Set banner.
     * @param banner {@link CourseBannerBean}
     */
    public void setBanner(CourseBannerBean banner) {
        // A null banner is ignored, so an earlier banner stays stored and shown.
        if (items == null || banner == null) {
            return;
        }
        this.banner = banner;

        // On an empty list the banner is only stored and appears with the next setItems. Example:
        // setBanner on an empty adapter, then setItems with 4 courses, gives 5 rows with the
        // banner first.
        if (items.size() > 0) {
            // If position 0 already holds a banner it is replaced in place, so repeated calls
            // never stack several banners.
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
     * Only drops the stored banner. A banner already in items stays visible, but the next setItems
     * will no longer prepend it.
     */
    public void clearBanner() {
        this.banner = null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context and passes attachToRoot false, as RecyclerView
        // requires for holder views.
        Context context = parent.getContext();
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TYPE_PUBLIC_CLASS:
                holder = new CourseViewHolder(LayoutInflater.from(context)
                        .inflate(AppResource.LayoutIds.ssx_course_item, parent, false));
                break;
            case TYPE_SYS_COURSE:
                holder = new CourseSysViewHolder(LayoutInflater.from(context)
                        .inflate(AppResource.LayoutIds.ssx_course_item_sys, parent, false));
                break;
            case TYPE_BANNER:
                holder = new CourseBannerViewHolder(LayoutInflater.from(context)
                        .inflate(AppResource.LayoutIds.ssx_course_banner_item, parent, false));
                break;
            default:
                // Reached for view type -1, which getItemViewType returns for unrecognised course
                // types.
                holder = new UnknownViewHolder(context);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the holder's own view type, which was set from getItemViewType for this position
        // when the holder was created or rebound.
        int type = holder.getItemViewType();
        String liveStartTime;
        String liveEndTime;
        String time;
        switch (type) {
            case TYPE_PUBLIC_CLASS:
                // The cast assumes that items with the public class course type are PubicClassBean
                // instances.
                PubicClassBean bean = (PubicClassBean) items.get(position);
                CourseViewHolder courseHolder = (CourseViewHolder) holder;

                // set image
                ImageLoader.with(courseHolder.teacherAvatar).load(ImageUrlUtils.getFullUrl(bean.getLivePicUrl()))
                        .placeholder(AppResource.DrawableRes.ssx_avatar_pla).dontAnimate().into(courseHolder.teacherAvatar);

                // set course name
                courseHolder.courseName.setText(bean.getTitle());

                // set teacher name
                courseHolder.teacherName.setText(resources.getString(AppResource.StringIds.ssx_teacher,
                        bean.getTeacherName()));

                // set the number of people attending
                courseHolder.numberView.setText(resources.getString(AppResource.StringIds.ssx_partake_number,
                        bean.getSubscribeNum()));

                // clear click event
                courseHolder.rootView.setOnClickListener(null);


                // set living status
                if (0 == bean.getStates()) {
                    // State 0 shows the time range and an appointment label, and the row stays
                    // unclickable after the clear above, so only the goClass button reacts.
                    courseHolder.livingIcon.setVisibility(View.VISIBLE);
                    courseHolder.liveTime.setVisibility(View.VISIBLE);
                    courseHolder.liveDes.setVisibility(View.VISIBLE);

                    courseHolder.livingIcon.setImageResource(AppResource.DrawableIds.ssx_public_ic_time);

                    liveStartTime = bean.getStartTime();
                    liveEndTime = bean.getEndTime();
                    // Joins the two time strings with a dash, e.g. "19:00" and "20:00" give
                    // "19:00-20:00".
                    time = liveStartTime + "-" + liveEndTime;
                    courseHolder.liveTime.setText(time);

                    // 2dp size for the small gray shape drawn to the right of the time text.
                    int px = DensityUtils.dp2px(2f);

                    GradientDrawable gradientDrawable = ShapeUtils.createSizedShape(resources.getColor(AppResource.ColorIds.ssx_gray),
                            resources.getColor(AppResource.ColorIds.ssx_gray), 0, DensityUtils.dp2px(1f),
                            px, px);
                    // The shape goes in the end slot of the compound drawables with its intrinsic
                    // bounds, so its own size decides how it is laid out.
                    courseHolder.liveTime.setCompoundDrawablesWithIntrinsicBounds(null, null, gradientDrawable, null);

                    courseHolder.liveDes.setText(AppResource.StringIds.ssx_appointment);

                    // The button text follows the bean's appointment flag, so it changes after
                    // updateItem replaces the bean and rebinds the row.
                    if (bean.isAppointment()) {
                        courseHolder.goClass.setText(AppResource.StringIds.ssx_appointment_success);
                    } else {
                        courseHolder.goClass.setText(AppResource.StringIds.ssx_appointment_reminder);
                    }

                    courseHolder.goClass.setTextColor(resources.getColor(AppResource.ColorIds.ssx_blue_62));
                    GradientDrawable goDrawable = ShapeUtils.createStrokeShape(Color.TRANSPARENT, resources.getColor(AppResource.ColorIds.ssx_blue_62),
                            DensityUtils.dp2px(1f), DensityUtils.dp2px(3f));
                    courseHolder.goClass.setBackground(goDrawable);
                } else if (1 == bean.getStates()) {
                    // Only state 1 makes the whole row clickable. It passes the position captured
                    // at bind time, while the goClass listener reads getAdapterPosition when
                    // clicked.
                    courseHolder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickListener.onItemClick(courseHolder, bean, position);
                        }
                    });

                    courseHolder.livingIcon.setVisibility(View.VISIBLE);
                    // The time text is hidden in this state, leaving only the animated icon and
                    // its label.
                    courseHolder.liveTime.setVisibility(View.GONE);
                    courseHolder.liveDes.setVisibility(View.VISIBLE);
                    // Fresco controller that loads the drawable resource by URI and plays its
                    // animation automatically.
                    DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(UriUtil.getUriForResourceId(AppResource.DrawableRes.ssx_living))
                            .setAutoPlayAnimations(true).build();
                    courseHolder.livingIcon.setController(controller);
                    courseHolder.liveDes.setText(AppResource.StringIds.ssx_living);

                    courseHolder.goClass.setText(AppResource.StringIds.ssx_go_class);
                    courseHolder.goClass.setTextColor(resources.getColor(AppResource.ColorIds.ssx_red_ff));
                    GradientDrawable goDrawable = ShapeUtils.createStrokeShape(Color.TRANSPARENT, resources.getColor(AppResource.ColorIds.ssx_red_ff),
                            DensityUtils.dp2px(1f), DensityUtils.dp2px(3f));
                    courseHolder.goClass.setBackground(goDrawable);
                } else if (2 == bean.getStates()) {
                    // State 2 hides the icon, reuses liveTime for the finished label and blanks
                    // liveDes while keeping it visible.
                    courseHolder.livingIcon.setVisibility(View.GONE);
                    courseHolder.liveTime.setVisibility(View.VISIBLE);
                    courseHolder.liveDes.setVisibility(View.VISIBLE);

                    courseHolder.liveDes.setText("");
                    courseHolder.liveTime.setText(AppResource.StringIds.ssx_finished);

                    courseHolder.goClass.setText(AppResource.StringIds.ssx_playback);
                    courseHolder.goClass.setTextColor(resources.getColor(AppResource.ColorIds.ssx_blue_62));
                    GradientDrawable goDrawable = ShapeUtils.createStrokeShape(Color.TRANSPARENT, resources.getColor(AppResource.ColorIds.ssx_blue_62),
                            DensityUtils.dp2px(1f), DensityUtils.dp2px(3f));
                    courseHolder.goClass.setBackground(goDrawable);
                }

                break;
            case TYPE_SYS_COURSE:
                // The cast assumes that items with the goods course type are GoodsBean instances.
                GoodsBean goodsBean = (GoodsBean) items.get(position);
                CourseSysViewHolder courseSysViewHolder = (CourseSysViewHolder) holder;
                // set living status
                courseSysViewHolder.livingIcon.setImageResource(AppResource.DrawableIds.ssx_public_ic_time);

                // set course name
                String courseName = AppointmentStore.getInstance().getCourseName(context);
                if (!TextUtils.isEmpty(courseName)) {
                    if (courseName.length() > 15) {
                        courseName = courseName.substring(0, 14);
                    }
                    String course = resources.getString(AppResource.StringIds.ssx_course_name, courseName);
                    courseSysViewHolder.courseName.setText(course);
                } else {
                    // Clears text a recycled holder may still show from an earlier bind.
                    courseSysViewHolder.courseName.setText("");
                }

                // set course content
                courseSysViewHolder.courseContent.setText(goodsBean.getName());

                // set start time
                liveStartTime = resources.getString(AppResource.StringIds.ssx_first_class, goodsBean.getEnrollNum()) +
                        WeekUtils.formatDate(goodsBean.getStartDate(), "M月d日");
                courseSysViewHolder.liveTime.setText(liveStartTime);

                // set teacher list
                courseSysViewHolder.teacherList.removeAllViews();
                List<GoodsBean.TeacherListBean> teacherListBeans = goodsBean.getTeacherList();
                for (GoodsBean.TeacherListBean teacherBean : teacherListBeans) {
                    // Null entries in the teacher list are skipped and produce no view.
                    if (null == teacherBean) {
                        continue;
                    }
                    // Inflated without a parent, so the layout params declared on the layout's
                    // root are not applied before addView.
                    View teacherView = LayoutInflater.from(context).inflate(AppResource.LayoutIds.ssx_item_teachers,
                            null, false);

                    ImageView avatarView = teacherView.findViewById(AppResource.Id.ssx_teachers_avatar);
                    TextView nameView = teacherView.findViewById(AppResource.Id.ssx_teachers_name);

                    // set avatar
                    ImageLoader.with(context).load(ImageUrlUtils.getFullUrl(teacherBean.getSmallImg()))
                            .placeholder(AppResource.DrawableRes.ssx_avatar_pla).dontAnimate().into(avatarView);

                    // set name
                    String teacherName = TextUtils.isEmpty(teacherBean.getNickName()) ? teacherBean.getUserName() :
                            teacherBean.getNickName();
                    nameView.setText(teacherName);

                    courseSysViewHolder.teacherList.addView(teacherView);
                }

                RelativeSizeSpan sizeSpan;

                // set price
                if (4 == goodsBean.getActivityType()) {
                    courseSysViewHolder.sharePrice.setVisibility(View.VISIBLE);
                    courseSysViewHolder.sharePriceValue.setVisibility(View.VISIBLE);
                    SpannableString sharePriceS = new SpannableString(resources.getString(AppResource.StringIds.ssx_yuan_d,
                            goodsBean.getCostPrice()));
                    sizeSpan = new RelativeSizeSpan(0.8f);
                    // Shrinks only the first character of the formatted price to 80% of the text
                    // size; INCLUSIVE_EXCLUSIVE means text inserted at the start would also be
                    // shrunk.
                    sharePriceS.setSpan(sizeSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    courseSysViewHolder.sharePriceValue.setText(sharePriceS);

                    courseSysViewHolder.directPrice.setVisibility(View.VISIBLE);
                    courseSysViewHolder.directPriceValue.setVisibility(View.VISIBLE);
                    courseSysViewHolder.directPriceValue.setText(resources.getString(AppResource.StringIds.ssx_yuan_d,
                            goodsBean.getRealPrice()));
                    // setFlags replaces every paint flag, so anti-aliasing must be passed again
                    // alongside strike-through.
                    courseSysViewHolder.directPriceValue.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                } else {
                    courseSysViewHolder.sharePrice.setVisibility(View.GONE);
                    courseSysViewHolder.sharePriceValue.setVisibility(View.VISIBLE);
                    SpannableString directPriceS = new SpannableString(resources.getString(AppResource.StringIds.ssx_yuan_d,
                            goodsBean.getCostPrice()));
                    sizeSpan = new RelativeSizeSpan(0.8f);
                    directPriceS.setSpan(sizeSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    courseSysViewHolder.sharePriceValue.setText(directPriceS);

                    courseSysViewHolder.directPrice.setVisibility(View.GONE);
                    courseSysViewHolder.directPriceValue.setVisibility(View.VISIBLE);
                    // Resets the paint to anti-alias only, clearing any strike-through a recycled
                    // holder kept from an activity-type-4 row.
                    courseSysViewHolder.directPriceValue.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                    courseSysViewHolder.directPriceValue.setText(resources.getString(AppResource.StringIds.ssx_buy_number,
                            goodsBean.getRespStuNum()));
                }
                break;
            case TYPE_BANNER:
                CourseBannerViewHolder bannerHolder = (CourseBannerViewHolder) holder;
                CourseBannerBean bannerBean = (CourseBannerBean) items.get(position);
                // A new BannerController is built on every bind of the banner row, wrapping the
                // holder's Banner view with the given placeholder drawable.
                BannerController bannerController = new BannerController(context, bannerHolder.banner, 6f,
                        AppResource.DrawableRes.banner_ph_12);
                // Hands the bean's advertising list to the controller to fill the banner.
                bannerController.showBanners(bannerBean.getmAdvertisingVos());
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Includes the banner row when one has been inserted.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Maps the bean's course type to this adapter's view type codes; anything unmatched
        // returns -1.
        if (BaseCourseBean.TYPE_PUBLIC_CLASS == items.get(position).getMyCourseType()) {
            return TYPE_PUBLIC_CLASS;
        } else if (BaseCourseBean.TYPE_GOODS == items.get(position).getMyCourseType()) {
            return TYPE_SYS_COURSE;
        } else if (BaseCourseBean.TYPE_BANNER == items.get(position).getMyCourseType()) {
            return TYPE_BANNER;
        }

        return -1;
    }

    public class CourseViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView livingIcon;
        public CircleImageView teacherAvatar;
        public TextView courseName;
        public TextView liveTime;
        public TextView liveDes;
        public TextView teacherName;
        public TextView numberView;
        public TextView goClass;
        public View rootView;

        /**
         * Looks up all child views once here so binds only set their contents.
         */
        public CourseViewHolder(View v) {
            super(v);
            rootView = v;
            livingIcon = v.findViewById(AppResource.Id.ssx_living_ic);
            teacherAvatar = v.findViewById(AppResource.Id.ssx_teacher_avatar);
            courseName = v.findViewById(AppResource.Id.ssx_course_name);
            liveTime = v.findViewById(AppResource.Id.ssx_live_time);
            liveDes = v.findViewById(AppResource.Id.ssx_live_des);
            teacherName = v.findViewById(AppResource.Id.ssx_tv_teacher);
            numberView = v.findViewById(AppResource.Id.ssx_tv_number);
            goClass = v.findViewById(AppResource.Id.ssx_go_class);

            // Reads getAdapterPosition at click time, so the bean passed in matches the row's
            // current position even after items were inserted before it.
            goClass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(CourseViewHolder.this, items.get(getAdapterPosition()),
                            getAdapterPosition());
                }
            });
        }
    }

    public class CourseSysViewHolder extends RecyclerView.ViewHolder {
        public TextView courseName;
        public TextView courseContent;
        public SimpleDraweeView livingIcon;
        public TextView liveTime;
        public LinearLayout teacherList;
        public TextView sharePrice;
        public TextView sharePriceValue;
        public TextView directPrice;
        public TextView directPriceValue;

        public CourseSysViewHolder(View v) {
            super(v);
            courseName = v.findViewById(AppResource.Id.ssx_course_name);
            courseContent = v.findViewById(AppResource.Id.ssx_course_content);
            livingIcon = v.findViewById(AppResource.Id.ssx_living_ic);
            liveTime = v.findViewById(AppResource.Id.ssx_live_time);
            teacherList = v.findViewById(AppResource.Id.ssx_teacher_list);
            sharePrice = v.findViewById(AppResource.Id.ssx_share_price);
            sharePriceValue = v.findViewById(AppResource.Id.ssx_share_price_value);
            directPrice = v.findViewById(AppResource.Id.ssx_direct_price);
            directPriceValue = v.findViewById(AppResource.Id.ssx_direct_price_value);

            // For goods rows the whole item view is clickable, with the current adapter position
            // looked up at click time.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(CourseSysViewHolder.this, items.get(getAdapterPosition()), getAdapterPosition());
                }
            });
        }
    }

    public class CourseBannerViewHolder extends RecyclerView.ViewHolder {
        public Banner banner;

        public CourseBannerViewHolder(View v) {
            super(v);
            // The banner view that BannerController fills during onBindViewHolder.
            banner = v.findViewById(AppResource.Id.banner);
        }
    }
}
