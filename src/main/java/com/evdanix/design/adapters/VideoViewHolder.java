/*
 * Binds a course card that holds either a paid product or a free video course, choosing the
 * fields, price text and tag by the runtime type of the data. Taps first notify the holder's
 * listener and then navigate. Products go to the goods detail page. Video courses go through
 * judgeBeforeJump2VideoDetail, which assembles a UserVideoInfo from login and preference state and
 * starts playback through VideoTransferHelper.
 */
package com.evdanix.design.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evdanix.design.ResourceIds;
import com.evdanix.design.adapters.vlayoutbase.VBaseHolder;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.ssx.bean.GoodsBean;
import com.evdanix.ssx.lib_common.ssx.bean.VideoCourses;
import com.evdanix.ssx.lib_common.utils.ImageUrlUtils;
import com.evdanix.ssx.lib_common.utils.SpUtils;
import com.evdanix.ssx.lib_common.utils.UserUtils;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.videotransfer.VideoTransferHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import duia.duiaapp.login.core.helper.LoginManager;

import pay.clientZfb.paypost.creater.PayCreater;
import pay.freelogin.WapJumpUtils;

public class VideoViewHolder extends VBaseHolder<Object> {

    SimpleDraweeView sdv_img;
    TextView tv_tag;
    TextView price;
    TextView tvnum;
    TextView tvtitle;
    FrameLayout clContent;


    public VideoViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(int position, final Object mData, boolean isLast) {
        super.setData(position, mData, isLast);

        // Data of any other type matches neither branch, so the card keeps the texts, image and
        // click listener from its previous binding.
        if (mData instanceof GoodsBean) {
            final GoodsBean item = (GoodsBean) mData;
            sdv_img.setImageURI(ImageUrlUtils.getFullUrl(item.getAppCoverUrl()));
            tvtitle.setText(item.getName());
            tvnum.setText(item.getRespStuNum() + "人参与");
            // Uses the same whole-number check as the other price displays: 49.0 shows "49元抢购" and
            // 49.9 shows "49.9元抢购".
            int costPrice1 = (int) item.getCostPrice();
            if (item.getCostPrice() - costPrice1 > 0) {
                price.setText(item.getCostPrice() + "元抢购");
            } else {
                price.setText(costPrice1 + "元抢购");
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(v, getAdapterPosition(), mData);
                    }
                    // Sets PayCreater's shared isSpecial flag from this product's course type just
                    // before the jump, so the flag matches the product being opened.
                    PayCreater.getInstance().isSpecial = (((GoodsBean) mData).getCourseType() == 1);
                    WapJumpUtils.jumpToGoodsDetail(mContext, "" + item.getId(), "goods_list");
                }
            });

            tv_tag.setText("专题");

        } else if (mData instanceof VideoCourses) {
            final VideoCourses item = (VideoCourses) mData;
            sdv_img.setImageURI(ImageUrlUtils.getFullUrl(item.getImage()));
            tvtitle.setText(item.getTitle());
            tvnum.setText(item.getStudentNum() + "人参与");
            price.setText("免费学习");
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(v, getAdapterPosition(), mData);
                    }
                    // Free courses skip the goods page and go to the video player instead.
                    judgeBeforeJump2VideoDetail(item);
                }
            });

            tv_tag.setText("视频");
        }
    }

    /**
     * 跳转到视频详情
     *
     * @param item
     */
    private void judgeBeforeJump2VideoDetail(VideoCourses item) {
        // The user id comes from LoginManager; the password is copied only when user info is
        // present.
        int duiaMemberId = LoginManager.getInstance().getUserId();
        UserVideoInfo videoInfo = new UserVideoInfo();
        videoInfo.setDicCodeId(-1);
        // App type 8 takes its SKU from the secondary SKU setting, while rskuId always takes the
        // primary one.
        if (AppConfig.getInstance().getAppType() == 8) {
            videoInfo.setSkuId(UserUtils.getSecondarySkuId(mContext));
        } else {
            videoInfo.setSkuId(UserUtils.getSkuId(mContext));
        }
        videoInfo.setRskuId(UserUtils.getSkuId(mContext));
        videoInfo.setCourseId(item.getCourseId());
        videoInfo.setUserId(duiaMemberId);
        if (LoginManager.getInstance().getUserInfo() != null) {
            videoInfo.setPassword(LoginManager.getInstance().getUserInfo().password);
        }
        videoInfo.setBroadCastAction(mContext.getPackageName() + ".video");
        // VIP status is checked for the SKU stored under "ssx_sku", which defaults to 1 when
        // nothing is stored.
        videoInfo.setVipUser(LoginManager.getInstance().isSkuVip((long) SpUtils.getInt(mContext, "ssx_sku", 1)));
        videoInfo.setLoginOfDownload(true);
        videoInfo.setIsAllowDownload(true);
        videoInfo.setShowChapterName(true);
        //是否有专题，有专题则限制
        if (videoInfo.isVipUser() || SpUtils.getInt(mContext, "ssx_topic", 0) == 0) {
            // The flag is true for VIP users or when "ssx_topic" is 0 or unset. It is false only
            // for a non-VIP user with a non-zero "ssx_topic".
            videoInfo.setDeleteBaoban(true);
        } else {
            videoInfo.setDeleteBaoban(false);
        }
        videoInfo.setDeleteShare(true);
        videoInfo.setDeleteXiaoNeng(false);
        videoInfo.setWebViewType(1);
        videoInfo.setIsToListActivity(1);
        // Playback starts with the VIP-course flag, course id and SKU id read back from videoInfo.
        VideoTransferHelper.getInstance().gotoVideoPlay(true, true,
                videoInfo.isVipCourse, videoInfo.courseId, 0, videoInfo.getSkuId(), 2);
    }

    @Override
    public void init() {
        super.init();

        sdv_img = itemView.findViewById(ResourceIds.ViewIds.sdv_cover);
        tv_tag = itemView.findViewById(ResourceIds.ViewIds.tv_tag);
        price = itemView.findViewById(ResourceIds.ViewIds.tv_price);
        tvnum = itemView.findViewById(ResourceIds.ViewIds.tv_num);
        tvtitle = itemView.findViewById(ResourceIds.ViewIds.tv_title);
        clContent = itemView.findViewById(ResourceIds.ViewIds.cl_content);
    }
}
