/*
 * Feeds a RecyclerView with course entries where an optional banner entry sits at index 0, ahead
 * of the goods entries. setItems keeps the caller's list itself and puts the stored banner in
 * front. setBanner inserts or replaces that leading entry in whatever list is held, so the banner
 * ends up first whichever call arrives first. getItemViewType maps each entry's course type to a
 * goods row, a banner row or a fallback holder, and onBindViewHolder fills the matching holder.
 */
package com.evdanix.ssx.app_ssx.ui.course;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ssx.app_ssx.AppResource;
import com.evdanix.ssx.app_ssx.ui.banner.BannerController;
import com.evdanix.ssx.lib_common.ImageLoader;
import com.evdanix.ssx.lib_common.recyclerview.RecyclerItemListener;
import com.evdanix.ssx.lib_common.ssx.bean.BaseCourseBean;
import com.evdanix.ssx.lib_common.ssx.bean.CourseBannerBean;
import com.evdanix.ssx.lib_common.ssx.bean.GoodsBean;
import com.evdanix.ssx.app_ssx.adapters.home.UnknownViewHolder;
import com.evdanix.ssx.lib_common.utils.AppointmentStore;
import com.evdanix.ssx.lib_common.utils.ImageUrlUtils;
import com.evdanix.ssx.lib_common.utils.WeekUtils;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 主题课程适配器
 */
public class TopicCourseAdapter extends RecyclerView.Adapter {

    private Context context;
    private Resources resources;

    /**
     * This is the same list object passed to setItems, not a copy, so inserting the banner here
     * also changes the caller's list. It starts empty so getItemCount works before any data
     * arrives.
     */
    private List<BaseCourseBean> items;

    /**
     * Set only through setBanner with a non-null value. setItems re-inserts it at index 0 each
     * time a new list arrives.
     */
    private CourseBannerBean banner;

    /**
     * View type codes handed to RecyclerView. Any entry whose course type matches neither gets -1
     * from getItemViewType.
     */
    private static final int TYPE_NORMAL = 2;
    private static final int TYPE_BANNER = 3;

    /**
     * Starts as the EMPTY listener, so a row click before setItemClickListener is called needs no
     * null check.
     */
    private RecyclerItemListener<BaseCourseBean> itemClickListener = RecyclerItemListener.EMPTY;

    public TopicCourseAdapter(Context context) {
        this.context = context;
        resources = context.getResources();
        items = new ArrayList<>();
    }

    public void setItemClickListener(RecyclerItemListener<BaseCourseBean> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The banner is put in front after the list is taken over. Three goods with a stored banner
     * become four entries, with the banner at index 0. A caller that refills one list clears it
     * first, which also drops the previous banner entry before this re-adds it.
     */
    public void setItems(List<BaseCourseBean> items) {
        this.items = items;
        if (banner != null) {
            this.items.add(0, banner);
        }
        notifyDataSetChanged();
    }

    public int getBannerCount() {
        // Returns 1 only when a banner is stored and the list is non-empty, which is exactly when
        // the banner occupies index 0. setBanner on an empty list stores the banner without
        // inserting it, and the count stays 0 until setItems adds it. Callers use this value as
        // the index of the first goods row.
        return (banner == null || items.size() < 1) ? 0 : 1;
    }

    public void setBanner(CourseBannerBean bannerBean) {
        // A null banner is ignored. With entries present, a banner already at index 0 is replaced
        // in place instead of adding a second one. Otherwise the banner is inserted at 0 and every
        // row below shifts down by one. With an empty list the banner is only stored for the next
        // setItems.
        if (items != null && bannerBean != null) {
            this.banner = bannerBean;
            if (items.size() > 0) {
                BaseCourseBean firstViewType = items.get(0);
                if (items.get(0) instanceof CourseBannerBean) {
                    items.set(0, banner);
                    notifyItemChanged(0);
                } else {
                    items.add(0, banner);
                    notifyItemInserted(0);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        RecyclerView.ViewHolder viewHolder;
        // An unknown view type (-1) gets a placeholder holder so unexpected entries do not fail
        // here. onBindViewHolder leaves that holder untouched.
        switch (viewType) {
            case TYPE_NORMAL:
                viewHolder = new TopicCourseViewHolder(LayoutInflater.from(context).inflate(AppResource.LayoutIds.ssx_course_topic_item, parent, false));
                break;
            case TYPE_BANNER:
                viewHolder = new CourseBannerViewHolder(LayoutInflater.from(context).inflate(AppResource.LayoutIds.ssx_topic_course_banner_item, parent, false));
                break;
            default:
                viewHolder = new UnknownViewHolder(context);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // RecyclerView takes the holder's type from getItemViewType for the same position, so the
        // item and holder casts below match it.
        switch (viewHolder.getItemViewType()) {
            case TYPE_NORMAL:
                GoodsBean goodsBean = (GoodsBean) items.get(position);
                TopicCourseViewHolder normalViewHolder = (TopicCourseViewHolder) viewHolder;
                normalViewHolder.livingIcon.setImageResource(AppResource.DrawableIds.ssx_public_ic_time);
                AppointmentStore.getInstance().check(context);
                normalViewHolder.title.setText(goodsBean.getName());
                normalViewHolder.liveTime.setText(resources.getString(AppResource.StringIds.ssx_first_class, goodsBean.getEnrollNum()) + WeekUtils.formatDate(goodsBean.getStartDate(), "M月d日"));
                // Holders are recycled, so teacher views from the previous binding are removed
                // before one view per non-null teacher is inflated and appended.
                normalViewHolder.teacherList.removeAllViews();
                for (GoodsBean.TeacherListBean bean : goodsBean.getTeacherList()) {
                    if (bean == null) {
                        continue;
                    }
                    View view = LayoutInflater.from(context).inflate(AppResource.LayoutIds.ssx_item_teachers, null, false);
                    ImageView avatar = view.findViewById(AppResource.Id.ssx_teachers_avatar);
                    TextView teacherName = view.findViewById(AppResource.Id.ssx_teachers_name);
                    ImageLoader.with(context).load(ImageUrlUtils.getFullUrl(bean.getSmallImg())).placeholder(AppResource.DrawableRes.ssx_avatar_pla).dontAnimate().into(avatar);
                    // Uses the user name when the nickname is null or empty.
                    teacherName.setText((TextUtils.isEmpty(bean.getNickName()) ? bean.getUserName() : bean.getNickName()).replace("老师", ""));//去掉【老师】
                    normalViewHolder.teacherList.addView(view);
                }
                // Activity type 4 shows both prices: the cost price in the share slot and the real
                // price struck through. Every other type hides both labels and reuses the direct
                // price slot for the buyer count.
                if (4 == goodsBean.getActivityType()) {
                    normalViewHolder.sharePrice.setVisibility(View.VISIBLE);
                    normalViewHolder.sharePriceValue.setVisibility(View.VISIBLE);
                    SpannableString sharedPrice = new SpannableString(resources.getString(AppResource.StringIds.ssx_yuan_d, goodsBean.getCostPrice()));
                    // Shrinks only the first character of the formatted price to 80% of the text
                    // size.
                    sharedPrice.setSpan(new android.text.style.RelativeSizeSpan(0.8f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    normalViewHolder.sharePriceValue.setText(sharedPrice);

                    normalViewHolder.directPrice.setVisibility(View.VISIBLE);
                    normalViewHolder.directPriceValue.setVisibility(View.VISIBLE);
                    normalViewHolder.directPriceValue.setText(resources.getString(AppResource.StringIds.ssx_yuan_d, goodsBean.getRealPrice()));
                    // setFlags replaces the whole flag set. The other branch sets ANTI_ALIAS alone
                    // so that a recycled row drops the strike-through.
                    normalViewHolder.directPriceValue.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                } else {
                    normalViewHolder.sharePrice.setVisibility(View.GONE);
                    normalViewHolder.sharePriceValue.setVisibility(View.VISIBLE);
                    SpannableString sharedPrice = new SpannableString(resources.getString(AppResource.StringIds.ssx_yuan_d, goodsBean.getCostPrice()));
                    sharedPrice.setSpan(new android.text.style.RelativeSizeSpan(0.8f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    normalViewHolder.sharePriceValue.setText(sharedPrice);

                    normalViewHolder.directPrice.setVisibility(View.GONE);
                    normalViewHolder.directPriceValue.setVisibility(View.VISIBLE);
                    normalViewHolder.directPriceValue.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                    normalViewHolder.directPriceValue.setText(resources.getString(AppResource.StringIds.ssx_buy_number, goodsBean.getRespStuNum()));
                }
                break;
            case TYPE_BANNER:
                CourseBannerViewHolder bannerViewHolder = (CourseBannerViewHolder) viewHolder;
                // A new controller is built on every bind and given the banner entry's advertising
                // list, along with 6f and a placeholder drawable.
                BannerController controller = new BannerController(context, bannerViewHolder.banner, 6f, AppResource.DrawableRes.banner_ph_12);
                CourseBannerBean bean = (CourseBannerBean) items.get(position);
                controller.showBanners(bean.getmAdvertisingVos());
                break;
        }


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from each entry's course type, not its class. The casts in
        // onBindViewHolder therefore rely on TYPE_GOODS entries being GoodsBean and TYPE_BANNER
        // entries being CourseBannerBean.
        if (BaseCourseBean.TYPE_GOODS == items.get(position).getMyCourseType()) {
            return TYPE_NORMAL;
        } else if (BaseCourseBean.TYPE_BANNER == items.get(position).getMyCourseType()) {
            return TYPE_BANNER;
        } else {
            return -1;
        }
    }

    /**
     * @desc bannerView
     */
    public class CourseBannerViewHolder extends RecyclerView.ViewHolder {
        public Banner banner;

        public CourseBannerViewHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(AppResource.Id.banner);
        }
    }

    /**
     * @desc 普通 holder
     */
    public class TopicCourseViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView livingIcon;
        public TextView liveTime;
        public LinearLayout teacherList;
        public TextView sharePrice;
        public TextView sharePriceValue;
        public TextView directPrice;
        public TextView directPriceValue;

        public TopicCourseViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(AppResource.Id.ssx_course_content);
            livingIcon = itemView.findViewById(AppResource.Id.ssx_living_ic);
            liveTime = itemView.findViewById(AppResource.Id.ssx_live_time);
            teacherList = itemView.findViewById(AppResource.Id.ssx_teacher_list);
            sharePrice = itemView.findViewById(AppResource.Id.ssx_share_price);
            sharePriceValue = itemView.findViewById(AppResource.Id.ssx_share_price_value);
            directPrice = itemView.findViewById(AppResource.Id.ssx_direct_price);
            directPriceValue = itemView.findViewById(AppResource.Id.ssx_direct_price_value);
            // The listener is attached once per holder. It reads the position at click time
            // because a holder is rebound to other rows, and its row shifts when the banner is
            // inserted above it.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // NO_POSITION means the holder was removed or the data changed before layout
                    // caught up, so the click is dropped.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    itemClickListener.onItemClick(TopicCourseViewHolder.this, items.get(position), position);
                }
            });
        }
    }
}
