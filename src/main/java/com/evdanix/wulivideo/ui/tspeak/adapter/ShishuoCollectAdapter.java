/*
 * Lists collected short-video items grouped under date header rows. Each ShishuoCollectBean's type
 * selects the row: 1 for a date header, anything else for a video entry. Headers show the first
 * ten characters of the collect time, or "今天" when those equal today's date formatted as
 * yyyy/MM/dd. Entries show cover, text and the part of the collect time after its last space.
 * Items arrive through BaseRecyclerAdapter.setItems, which also wires row clicks.
 */
package com.evdanix.wulivideo.ui.tspeak.adapter;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ssx.lib_common.utils.DensityUtils;
import com.evdanix.tool_core.helper.ImageLoader;
import com.evdanix.wulivideo.entity.ShishuoCollectBean;
import com.facebook.drawee.view.SimpleDraweeView;

import duia.duiaapp.wulivideo.R;

import java.text.SimpleDateFormat;

/**
 * 实说相关收藏的列表adapter
 */
public class ShishuoCollectAdapter extends BaseRecyclerAdapter<ShishuoCollectBean, RecyclerView.ViewHolder> {

    private Context context;

    public ShishuoCollectAdapter(Context mContext) {
        super(mContext);
        this.context = mContext;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == 1){
            return new DateHolder(inflateItem(R.layout.tp_item_post_title, parent));
        }
        return new SsCollectViewHolder(inflateItem(R.layout.tp_item_sscollect, parent));
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's type is the view type unchanged, so onCreateViewHolder turns 1 into a header
        // and any other value into an entry.
        return items.get(position).getType();
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, final int position) {
        ShishuoCollectBean bean = items.get(position);
        if(holder instanceof SsCollectViewHolder){
            SsCollectViewHolder ssHolder = (SsCollectViewHolder) holder;
            ImageLoader.load(ssHolder.cover, bean.getSmallVideo().getLineTwoImage());
            ssHolder.title.setText(bean.getSmallVideo().getContent());
            // For a value shaped "<date> <time>", only the time part is shown. With no space,
            // lastIndexOf returns -1 and the whole string is shown.
            ssHolder.time.setText(bean.getCollectTime().substring(bean.getCollectTime().lastIndexOf(" ")+1));

            // The last row is skipped, so its divider keeps whatever margins its recycled layout
            // params already had.
            if(position<items.size()-1){
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ssHolder.divider.getLayoutParams();

                // When the next row is another entry (type 0), the divider is indented 15dp on the
                // left. Otherwise it runs the full width.
                if(items.get(position+1).getType() == 0){
                    lp.setMargins(DensityUtils.dip2px(context,15),0,0,0);
                } else {
                    lp.setMargins(0,0,0,0);
                }

                ssHolder.divider.setLayoutParams(lp);
            }
        } else if(holder instanceof DateHolder){
            // The collect time must have at least ten characters for the substring. "今天" appears
            // only when those ten characters match the yyyy/MM/dd form exactly.
            String title = bean.getCollectTime().substring(0,10);
            final long timeMillis = System.currentTimeMillis();
            // Today's date is formatted on every bind using the device's default time zone and
            // locale.
            final String yearMonthDay = new SimpleDateFormat("yyyy/MM/dd").format(timeMillis);
            if(title.equals(yearMonthDay)){
                title = "今天";
            }
            ((DateHolder)holder).dateText.setText(title);
        }
    }

    public class SsCollectViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView cover;//封面的加载
        private TextView title;
        private TextView time;
        private View divider;

        public SsCollectViewHolder(View itemView) {
            super(itemView);
            cover = (SimpleDraweeView) itemView.findViewById(R.id.wv_ssc_sdv_image);
            title = (TextView) itemView.findViewById(R.id.wv_ssc_tv_title);
            time = (TextView) itemView.findViewById(R.id.wv_ssc_tv_time);
            divider = itemView.findViewById(R.id.wv_ssc_v_line);
            // Focus point (0,0) is the image's top-left corner, which Fresco's focus-crop scaling
            // keeps in view when cropping the cover.
            PointF pointF = new PointF(0f,0f);
            cover.getHierarchy().setActualImageFocusPoint(pointF);
        }
    }
    public class DateHolder extends RecyclerView.ViewHolder {
        private TextView dateText;

        public DateHolder(View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.wv_tv_datetime);
        }
    }
}
