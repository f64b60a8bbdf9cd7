/*
 * Binds one course product row in a grouped list: a title prefixed with an icon, a cover, a
 * participant count and a cost price. setData also chooses the row's background by its place in
 * the group. When the row is tapped, it records on PayCreater whether the course type is 1 and
 * then opens the goods detail page.
 */
package com.evdanix.design.adapters;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.evdanix.design.ResourceIds;
import com.evdanix.design.adapters.vlayoutbase.VBaseHolder;
import com.evdanix.ssx.lib_common.ssx.bean.GoodsBean;
import com.evdanix.ssx.lib_common.utils.ImageUrlUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import duia.living.sdk.core.view.control.danmu.CenteredImageSpan;

import pay.clientZfb.paypost.creater.PayCreater;
import pay.freelogin.WapJumpUtils;

public class SystemVideoHolder extends VBaseHolder<GoodsBean> {

    TextView title;
    SimpleDraweeView simpleDraweeView;
    TextView tv_num;
    TextView tvCostPrice;
    View line;


    public SystemVideoHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void init() {
        super.init();

        title = itemView.findViewById(ResourceIds.ViewIds.tv_title);
        simpleDraweeView = itemView.findViewById(ResourceIds.ViewIds.sdv_cover);
        tv_num = itemView.findViewById(ResourceIds.ViewIds.tv_num);
        line = itemView.findViewById(ResourceIds.ViewIds.line);
        tvCostPrice = itemView.findViewById(ResourceIds.ViewIds.tv_costprice);
    }

    @Override
    public void setData(int position, final GoodsBean mData, boolean isLast) {
        super.setData(position, mData, isLast);

        // The four leading spaces give the icon span a character to cover. The span replaces only
        // the first space, leaving three between the icon and the name.
        SpannableString spannableString = new SpannableString("    " + mData.getName());
        Drawable drawable = itemView.getContext().getDrawable(ResourceIds.DrawableIds.icon_2020);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        CenteredImageSpan span = new CenteredImageSpan(drawable);
        spannableString.setSpan(span, 0, 1, 0);
        title.setText(spannableString);

        simpleDraweeView.setImageURI(ImageUrlUtils.getFullUrl(mData.getAppCoverUrl()));
        tv_num.setText(mData.getRespStuNum() + "人参与");

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayCreater.getInstance().isSpecial = (mData.getCourseType() == 1);
                WapJumpUtils.jumpToGoodsDetail(mContext, "" + mData.getId(), 0, "goods_list", "1");
            }
        });

        // The last row hides the divider and uses the bottom shape; position 0 uses the top shape,
        // and rows in between use the center shape. A row that is both first and last takes the
        // bottom shape, because isLast is checked first.
        if (isLast) {
            line.setVisibility(View.GONE);
            itemView.setBackgroundResource(ResourceIds.DrawableIds.shape_bg_system_bottom);
        } else {
            line.setVisibility(View.VISIBLE);
            if (position == 0) {
                itemView.setBackgroundResource(ResourceIds.DrawableIds.shape_bg_system_top);
            } else {
                itemView.setBackgroundResource(ResourceIds.DrawableIds.shape_bg_system_center);
            }
        }
        // The fraction is shown only when the price is not whole: 99.0 truncates to 99 with
        // nothing left over and shows "¥ 99", while 99.5 leaves 0.5 and shows "¥ 99.5".
        int costPrice1 = (int) mData.getCostPrice();
        SpannableString costSpanstr;
        if (mData.getCostPrice() - costPrice1 >0){
            costSpanstr =  new SpannableString("¥ " + mData.getCostPrice());
        }else {
            costSpanstr =  new SpannableString("¥ " + costPrice1);
        }
        // The span starts at index 2 to skip the currency sign and the space, so only the digits
        // are enlarged 1.42 times.
        costSpanstr.setSpan(new RelativeSizeSpan(1.42f),
                2, costSpanstr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvCostPrice.setText(costSpanstr);
    }


}
