/*
 * Shows a list of adverts in a carousel and acts on a tapped advert according to its type. The
 * constructor stores the view, corner radius and placeholder and registers itself as the click
 * listener, so it must be built before showBanners is called. showBanners wraps the list in an
 * adapter that renders each advert as a full-size image loaded with Glide. On a click,
 * OnBannerClick passes the tapped item to handleAdvert, which first reports the click and then
 * chooses a destination from the advert's type code: a web page, a goods or book detail, a booking
 * page, a special page, a push route or a mini program.
 */
package com.evdanix.ssx.app_ssx.ui.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.evdanix.puwmanager.PopupFlags;
import com.evdanix.puwmanager.PopupManager;
import com.evdanix.ssx.app_ssx.PushNavigator;
import com.evdanix.ssx.app_ssx.receiver.JPushReceiver;
import com.evdanix.ssx.app_ssx.repository.AdvertRepository;
import com.evdanix.ssx.app_ssx.ui.dialog.NewRegisterBenefitsDialog;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.rx.ObserverWrapper;
import com.evdanix.ssx.lib_common.ssx.LoginSessionHelper;
import com.evdanix.ssx.lib_common.ssx.bean.AdvertisingVo;
import com.evdanix.ssx.lib_common.utils.AppointmentStore;
import com.evdanix.ssx.lib_common.utils.ImageUrlUtils;
import com.evdanix.ssx.lib_common.utils.UserUtils;
import com.evdanix.ssx.lib_common.utils.glide.RoundedCornersTransform;
import com.evdanix.ssx.lib_common.wxapi.MiniProgramLauncher;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.listener.OnBannerListener;

import io.reactivex.functions.Consumer;

import java.util.List;

import pay.freelogin.WapJumpUtils;

public class BannerController implements OnBannerListener {

    /**
     * Used to launch every destination in handleAdvert, and as the activity that hosts the sign-up
     * dialog when it is an AppCompatActivity.
     */
    private Context context;
    private Banner banner;
    private AdvertRepository advertRepository;
    /**
     * Cast to int when it is applied in bindImage, so a radius of 7.9 becomes 7 pixels.
     */
    private float cornerRadius = 0;
    private int placeholderRes;

    public BannerController(Context context, Banner banner, float cornerRadius, int placeholderRes) {
        this.context = context;
        this.banner = banner;
        this.cornerRadius = cornerRadius;
        this.placeholderRes = placeholderRes;
        advertRepository = new AdvertRepository();

        // The banner calls back into OnBannerClick with the item at the tapped position, so this
        // controller must outlive the banner's click handling.
        banner.setOnBannerListener(this);
    }

    /**
     * 显示banner
     */
    public void showBanners(List<AdvertisingVo> advertisingVoList) {
        BannerImageAdapter bannerImageAdapter = new BannerImageAdapter(advertisingVoList);
        banner.setAdapter(bannerImageAdapter);
        // Each call builds a new adapter, so the whole previous list is replaced rather than
        // merged.
        banner.start();
    }

    private class BannerImageAdapter extends BannerAdapter<AdvertisingVo, BannerViewHolder> {

        public BannerImageAdapter(List<AdvertisingVo> mDatas) {
            super(mDatas);
        }

        @Override
        public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        @Override
        public void onBindView(BannerViewHolder holder, AdvertisingVo data, int position, int size) {
            bindImage(holder, data, position, size);
        }

        public BannerViewHolder createItemView(ViewGroup parent, int viewType) {
            ImageView view = new ImageView(parent.getContext());
            // Each page is a bare ImageView sized to fill the banner, with no other layout.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new BannerViewHolder(view);
        }

        public void bindImage(BannerViewHolder holder, AdvertisingVo data, int position, int size) {
            // The image path is turned into a full URL before it is loaded, and the rounded-corner
            // transform uses the radius passed to the constructor.
            Glide.with(holder.imageView).load(ImageUrlUtils.getFullUrl(data.getImage())).transform(new RoundedCornersTransform((int) cornerRadius)).into(holder.imageView);
        }
    }

    private static class BannerViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        BannerViewHolder(View view) {
            super(view);
            // Safe only because createItemView always builds the page as an ImageView.
            imageView = (ImageView) view;
        }
    }

    private void handleAdvert(AdvertisingVo advertisingVo) {
        int type = advertisingVo.getType();
        // The click is reported before the type is checked, so every advert is reported, including
        // types with no branch below such as 8, which are only reported. The returned string is
        // not used.
        advertRepository.reportAdvertClick(advertisingVo.getId()).subscribe(new ObserverWrapper<String>(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                onResult(s);
            }

            public void onResult(String s) throws Exception {

            }
        }));

        if (type == 1) {//1、操作类型为文本
            int id = advertisingVo.getId();
            String htlmUrl;
            String currentServer = AppConfig.getInstance().getEnvironment();
            // Picks the page host from the configured environment: "release" and "rdtest" each
            // have their own host, and any other value, including null, falls back to the test
            // host.
            if ("release".equals(currentServer)) {
                htlmUrl = "https://api.school.example//appBanner/view/?id=" + id;
            } else if ("rdtest".equals(currentServer)) {
                htlmUrl = "http://api.rd.school.example//appBanner/view/?id=" + id;
            } else {
                htlmUrl = "http://api.test.school.example//appBanner/view/?id=" + id;
            }
            ARouter.getInstance().build("/ssx/web/WebMessageShowActivity")
                    .withString("title", advertisingVo.getTitle())//消息标题
                    .withString("htmlUrl", htlmUrl)//跳转url
                    .withInt("htmlID", advertisingVo.getId())
                    .withInt("sku", advertisingVo.getSku())
                    .withString("imgurl", advertisingVo.getImage())
                    .withBoolean("showConsult", true)//是否显示客服系统
                    .withString("msgType", "")
                    .navigation();
        } else if (2 == type) {//2、操作类型为页面-跳转APP-商品详情
            String goodId = advertisingVo.getTypeContent();
            // Skips navigation when the goods id is null, empty or only whitespace, so a blank id
            // makes the tap do nothing beyond the report.
            if (!TextUtils.isEmpty(goodId) && !TextUtils.isEmpty(goodId.trim())) {
                WapJumpUtils.jumpToGoodsDetail(context, goodId, "other",
                        AppConfig.getInstance().getJumpScene(), JPushReceiver.class.getSimpleName(), false);
            }
        } else if (3 == type) {//3、操作类型为页面-跳转APP-约课
            // Clears the shared refresh flag on the appointment store before the booking page
            // opens.
            AppointmentStore.getInstance().refreshAppointment = false;
            WapJumpUtils.jumpToBookShop(context, "" + UserUtils.getSkuId(context), "other");
        } else if (4 == type) {//4、操作类型为页面-跳转APP-专题Id路由
            LoginSessionHelper.openSpecial(context, "other", "", advertisingVo.getTypeContent());
        } else if (5 == type) {//5、操作类型为页面-跳转APP-push路径路由
            PushNavigator.handleMessageTarget(context, advertisingVo.getTypeContent());
        } else if (6 == type) {//6、操作类型为文本
            // Unlike type 1, the page URL comes straight from the advert's type content instead of
            // being built from its id.
            ARouter.getInstance().build("/ssx/web/WebMessageShowActivity")
                    .withString("title", advertisingVo.getTitle())//消息标题
                    .withString("htmlUrl", advertisingVo.getTypeContent())//跳转url
                    .withInt("htmlID", advertisingVo.getId())
                    .withInt("sku", advertisingVo.getSku())
                    .withString("imgurl", advertisingVo.getImage())
                    .withString("msgType", "")
                    .withBoolean("showConsult", true)//是否显示客服系统
                    .navigation();
        } else if (7 == type) {//7、操作类型为跳转微信小程序
            if (LoginSessionHelper.isLoggedIn()) {
                String url = advertisingVo.getTypeContent();
                // Classify page URLs are opened as stored. Any other URL gets the sku id appended
                // with no separator, followed by the app type and user id as named parameters.
                if (url.contains("pages/index/classify?type=")) {
                    MiniProgramLauncher.open(context, "", url);
                } else {
                    url += UserUtils.getSkuId(context);
                    url += "&appType=" + AppConfig.getInstance().getAppType();
                    url += "&userId=" + LoginSessionHelper.getUserId();
                    MiniProgramLauncher.open(context, "", url);
                }
            } else {
                // When logged out, the sign-up dialog is queued only if the context is an
                // AppCompatActivity. Any other context leaves the tap with no visible effect.
                if (context instanceof AppCompatActivity) {
                    AppCompatActivity activity = (AppCompatActivity) context;
                    PopupManager.getInstance().addPopup(activity.getSupportFragmentManager(), new NewRegisterBenefitsDialog(), NewRegisterBenefitsDialog.class.getSimpleName(), 1000, PopupFlags.Position.ANY_WHERE);
                }
            }
        } else if (9 == type) {
            String bookId = advertisingVo.getTypeContent();
            if (!TextUtils.isEmpty(bookId) && !TextUtils.isEmpty(bookId.trim())) {
                WapJumpUtils.jumpToBookDetail(context, bookId, "other");
            }
        }
    }

    @Override
    public void OnBannerClick(Object data, int position) {
        // The banner passes the item from the list given to showBanners, so the cast holds as long
        // as that list holds AdvertisingVo items.
        AdvertisingVo advertisingVo = (AdvertisingVo) data;
        handleAdvert(advertisingVo);
    }
}
