/*
 * Binds one forum post card: author avatar and name, title, praise state and count, and a cover
 * taken from the post's first image. A tap on the praise count or the praise icon only notifies
 * the holder's listener. A tap on the card notifies it, stores the adapter position in pos and
 * opens TopicDetailActivity for the post. The cover view's tag remembers the URL last loaded into
 * it, so rebinding the same post does not reload the image.
 */
package com.evdanix.design.adapters;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evdanix.design.ResourceIds;
import com.evdanix.design.adapters.vlayoutbase.VBaseHolder;
import com.evdanix.design.bean.PostGeneralBean;
import com.evdanix.design.format.NumberFormatter;
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity;
import com.evdanix.ssx.lib_common.utils.ImageUrlUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.banner.Banner;

public class WorksViewHolder extends VBaseHolder<PostGeneralBean> {

    private SimpleDraweeView sdvHead;
    private TextView tvName;
    private SimpleDraweeView sdvCover;
    private Banner banner;
    private TextView tvNickName;
    private TextView tvPraiseNum;
    private SimpleDraweeView sdvpraise;
    private FrameLayout flcontent;
    private int pos = 0;

    public WorksViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(final int position, final PostGeneralBean mData, boolean isLast) {
        super.setData(position, mData, isLast);
        // A missing user, an empty avatar URL or an empty username each fall back on their own, to
        // the placeholder image or to the "暂无昵称" text.
        if (mData.getUser() != null) {
            if (!TextUtils.isEmpty(mData.getUser().getPicUrl())) {
                sdvHead.setImageURI(ImageUrlUtils.getFullUrl(mData.getUser().getPicUrl()));
            } else {
                sdvHead.setActualImageResource(ResourceIds.DrawableIds.placeholder_1_1);
            }
            if (!TextUtils.isEmpty(mData.getUser().getUsername())) {
                tvNickName.setText(mData.getUser().getUsername());
            } else {
                tvNickName.setText("暂无昵称");
            }
        } else {
            tvNickName.setText("暂无昵称");
            sdvHead.setActualImageResource(ResourceIds.DrawableIds.placeholder_1_1);
        }

        tvName.setText(mData.getTitle());


        // Only an isPraise of exactly 1 counts as praised; any other value shows the unpraised
        // icon and color.
        if (mData.getIsPraise() == 1) {
            sdvpraise.setActualImageResource(ResourceIds.DrawableIds.icon_praise_s);
            tvPraiseNum.setTextColor(mContext.getResources().getColor(ResourceIds.ColorIds.color_praise_s));
        } else {
            sdvpraise.setActualImageResource(ResourceIds.DrawableIds.icon_praise);
            tvPraiseNum.setTextColor(mContext.getResources().getColor(ResourceIds.ColorIds.color_praise_n));
        }

        tvPraiseNum.setText(NumberFormatter.formatCount(mData.getUpNum()));
        // The count text comes from NumberFormatter.formatCount. Both this text and the praise
        // icon report taps with their own view, so the listener can tell them apart from a card
        // tap.
        tvPraiseNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, getAdapterPosition(), mData);
                }
            }
        });
        sdvpraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, getAdapterPosition(), mData);
                }
            }
        });

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, getAdapterPosition(), mData);
                }
                pos = getAdapterPosition();
                TopicDetailActivity.Companion.start(mContext, mData.getId(), "");

            }
        });

        if (mData.getImgs() != null && mData.getImgs().size() > 0) {
            // The style query suffix is removed before ImageUrlUtils builds the full URL, so the
            // same picture always yields the same string to compare with the tag.
            String cover = ImageUrlUtils.getFullUrl(mData.getImgs().get(0).replace("?x-oss-process=style/appsl", ""));
            String tag = (String) sdvCover.getTag();
            Log.d("WorksViewHolder", "pos=" + position + "\nurl=" + cover + "*****tag = " + tag);
            // Skipping setImageURI when the URL equals the stored tag keeps a recycled view from
            // reloading the image it already shows. The tag starts null, so the first binding
            // always loads.
            if (!cover.equals(tag)) {
                sdvCover.setImageURI(cover);
                sdvCover.setTag(cover);
            }
        } else {
            // Without images, both the cover and its tag are cleared, so a later post with images
            // is never mistaken for the one already shown.
            sdvCover.setImageURI((String) null);
            sdvCover.setTag(null);
        }
    }

    @Override
    public void init() {
        super.init();

        sdvHead = itemView.findViewById(ResourceIds.ViewIds.sdv_head);
        sdvCover = itemView.findViewById(ResourceIds.ViewIds.sdv_img);
        tvName = itemView.findViewById(ResourceIds.ViewIds.tv_name);
        tvNickName = itemView.findViewById(ResourceIds.ViewIds.tv_nickname);
        tvPraiseNum = itemView.findViewById(ResourceIds.ViewIds.tv_praisenum);
        sdvpraise = itemView.findViewById(ResourceIds.ViewIds.sdv_praise);
        flcontent = itemView.findViewById(ResourceIds.ViewIds.fl_container);
    }
}
