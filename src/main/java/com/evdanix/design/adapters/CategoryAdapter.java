/*
 * Fills a grid of forum category entries, each with a name and an icon, and handles taps by
 * logging an analytics event and opening a screen. convert binds one entry. Its click listener
 * maps the label to an index, maps the index to an event id, and then picks the destination. The
 * activity passed to setActivity is the context for both destinations, so it has to be set before
 * any item is tapped.
 */
package com.evdanix.design.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdanix.design.ResourceIds;
import com.evdanix.design.activity.ForumDianTaiActivity;
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch;
import com.evdanix.duiba.luntan.topiclist.view.FiltrateSearchResultActivity;
import com.evdanix.duiba.luntan.topiclist.view.TopicListUtils;
import com.evdanix.ssx.lib_common.utils.ImageUrlUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CategoryAdapter extends BaseQuickAdapter<LabelLunTanHomeSearch, BaseViewHolder> {

    /**
     * Host used to start activities from item clicks; it is null until setActivity is called.
     */
    private Activity activity;

    public CategoryAdapter(List<LabelLunTanHomeSearch> data) {
        super(ResourceIds.LayoutIds.item_homefragment_category, data);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, final LabelLunTanHomeSearch item) {
        helper.setText(ResourceIds.ViewIds.tv_menu_name, item.getShowLabel());

        // The "电台" entry takes its icon from a local drawable instead of the icon URL that the
        // other entries load through ImageUrlUtils.
        if ("电台".equals(item.getShowLabel()))
            ((SimpleDraweeView) helper.getView(ResourceIds.ViewIds.sdv_icon)).setActualImageResource(ResourceIds.DrawableIds.icon_radio);
        else
            ((SimpleDraweeView) helper.getView(ResourceIds.ViewIds.sdv_icon)).setImageURI(ImageUrlUtils.getFullUrl(item.getIcon()));

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index stays -1 for labels outside the five listed, so the second switch logs
                // no event but the tap still navigates. The label is switched on directly, so it
                // must not be null.
                int i = -1;
                switch (item.getShowLabel()) {
                    case "生活":
                        i = 0;
                        break;
                    case "作业":
                        i = 1;
                        break;
                    case "问答":
                        i = 2;
                        break;
                    case "活动":
                        i = 3;
                        break;
                    case "电台":
                        // 电台
                        i = 4;
                        break;
                }

                switch (i) {
                    case 0:
                        MobclickAgent.onEvent(getContext(), "home_life_icon_1");
                        break;
                    case 1:
                        MobclickAgent.onEvent(getContext(), "home_homework_icon_2");
                        break;
                    case 2:
                        MobclickAgent.onEvent(getContext(), "home_QA_icon_3");
                        break;
                    case 3:
                        MobclickAgent.onEvent(getContext(), "home_activity_icon_4");
                        break;
                    case 4:
                        MobclickAgent.onEvent(getContext(), "home_radio_icon_5");
                        break;
                }
                // "电台" opens ForumDianTaiActivity directly; every other label opens the filtered
                // search result screen with the entry's type, value and label.
                if (item.getShowLabel().equals("电台")) {
                    Intent intent = new Intent(activity, ForumDianTaiActivity.class);
                    activity.startActivity(intent);
                } else {
                    FiltrateSearchResultActivity.Companion.start(activity, TopicListUtils.Companion.getFilter(), item.getType(), item.getValue(), item.getShowLabel());
                }
            }
        });
    }
}
