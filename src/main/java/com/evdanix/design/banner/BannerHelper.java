/*
 * Shows a list of AdvertisingVo items in an auto-looping image Banner and turns a tap on an item
 * into navigation. startBanner installs the inner BannerImageAdapter, which loads each item's
 * image with Glide using the helper's placeholder and corner radius. It also registers the helper
 * itself as the click listener, so a tap flows through OnBannerClick into handleAdvertisingClick.
 * That method, and the static openAdvertising, branch on the item's integer type to open a web
 * page, goods or book pages, a mini program or a forum topic, or to hand the item's content string
 * to BannerJumpHelper.jumpByTarget.
 */
package com.evdanix.design.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.ssx.LoginSessionHelper;
import com.evdanix.ssx.lib_common.ssx.bean.AdvertisingVo;
import com.evdanix.ssx.lib_common.utils.AppointmentStore;
import com.evdanix.ssx.lib_common.utils.ImageUrlUtils;
import com.evdanix.ssx.lib_common.utils.UserUtils;
import com.evdanix.ssx.lib_common.utils.glide.RoundedCornersTransform;
import com.evdanix.ssx.lib_common.wxapi.MiniProgramLauncher;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

import pay.freelogin.WapJumpUtils;

/**
 * Click listener and banner owner; an instance built with only a Context can still dispatch clicks
 * but has no banner to start.
 */
public class BannerHelper implements OnBannerListener {

    /**
     * Drawable resource used both while an image loads and when loading fails; stays 0 when the
     * one-argument constructor is used.
     */
    private int placeholderRes;
    private Context context;

    /**
     * Applied twice: to the banner container in the constructor, and cast to int for each image's
     * Glide transform, so 8.7f rounds the banner at 8.7 but the images at 8.
     */
    private float radius = 0;

    /**
     * Only the four-argument constructor sets this, and startBanner dereferences it, so
     * startBanner needs that constructor.
     */
    private Banner banner;

    /**
     * Enough for handleAdvertisingClick, which only uses context; startBanner needs the other
     * constructor.
     */
    public BannerHelper(Context context) {
        this.context = context;
    }

    public BannerHelper(Context context, Banner banner, float radius, int placeholderRes) {
        this.context = context;
        this.banner = banner;
        this.radius = radius;
        this.placeholderRes = placeholderRes;

        // Rounds the banner container now, before any adapter or data is attached.
        banner.setBannerRound2(radius);
    }

    /**
     * Call after the four-argument constructor once the data is loaded; the adapter holds this
     * list, and the banner passes its elements back on click. Looping is switched on before
     * start().
     */
    public void startBanner(List<AdvertisingVo> list) {
        banner.setAdapter(new BannerImageAdapter(list));
        // Registering this helper routes every tap to OnBannerClick and from there to
        // handleAdvertisingClick.
        banner.setOnBannerListener(this);
        banner.isAutoLoop(true);
        banner.start();
    }

    /**
     * 广告跳转(处理相关bannerClick点击事件)
     *
     * @param adv
     */
    public void handleAdvertisingClick(AdvertisingVo adv) {
        // Each recognized type value picks one destination; values without a branch, such as 8 or
        // 10, do nothing.
        int type = adv.getType();
        if (type == 1) {
            int id2 = adv.getId();
            // The host is chosen by the configured environment name: "rdtest" gets its own host,
            // and every other unmatched name gets a third. The item id is appended as the id query
            // value, so id 42 ends the address with ?id=42.
            String env = AppConfig.getInstance().getEnvironment();

            String url;
            if ("".equals(env)) {
                url = "https://api.example//appBanner/view/?id=" + id2;
            } else if ("rdtest".equals(env)) {
                url = "http://api.rd.example//appBanner/view/?id=" + id2;
            } else {
                url = "http://api.test.example//appBanner/view/?id=" + id2;
            }
            // Opens the in-app web message screen by route path with the built address; the extras
            // also carry the id, sku and image, and showConsult is on.
            ARouter.getInstance().build("/ssxdesign/web/WebMessageShowActivity")
                    .withString("title", adv.getTitle())//标题
                    .withString("htmlUrl", url)//地址
                    .withInt("htmlID", adv.getId())
                    .withInt("sku", adv.getSku())
                    .withString("imgurl", adv.getImage())
                    .withBoolean("showConsult", true)
                    .withString("msgType", "")//判断来自于哪儿
                    .navigation();
        } else if (2 == type) {
            // The content string is the goods id; null, empty or whitespace-only values skip
            // navigation silently.
            String shopId = adv.getTypeContent();
            if (!TextUtils.isEmpty(shopId) && !TextUtils.isEmpty(shopId.trim())) {
                WapJumpUtils.jumpToGoodsDetail(context, shopId, "other", AppConfig.getInstance().getChannel(), "banner", false);
            }
        } else if (3 == type) {
            // Clears the shared AppointmentStore flag before the book shop opens; the user's sku
            // becomes a string by concatenation.
            AppointmentStore.getInstance().appointmentFlag = false;
            WapJumpUtils.jumpToBookShop(context, UserUtils.getSku(context) + "", "other");
        } else if (4 == type) {
            // The content string goes through as the last argument; unlike types 2 and 9, this
            // branch does no blank check.
            LoginSessionHelper.jump(context, "other", "", adv.getTypeContent());
        } else if (5 == type) {
            // The content string is a target name; jumpByTarget calls equals on it, so null
            // content throws there.
            BannerJumpHelper.jumpByTarget(context, adv.getTypeContent(), adv.getMobclickType());
        } else if (6 == type) {
            // Unlike type 1, the content string itself is the page address, and an analytics event
            // is logged before navigating.
            MobclickAgent.onEvent(context, "home_banner_commodity");
            ARouter.getInstance().build("/ssxdesign/web/WebMessageShowActivity")
                    .withString("title", adv.getTitle())//标题
                    .withString("htmlUrl", adv.getTypeContent())//地址
                    .withInt("htmlID", adv.getId())
                    .withInt("sku", adv.getSku())
                    .withString("imgurl", adv.getImage())
                    .withString("msgType", "")//判断来自于哪儿
                    .withBoolean("showConsult", true)
                    .navigation();
        } else if (7 == type) {
            // Only logged-in users get the mini program; otherwise nothing happens.
            if (LoginSessionHelper.isLogin()) {
                String typeContent = adv.getTypeContent();
                // typeContent must be non-null because contains throws on null. Classify paths go
                // out unchanged. Any other path gets the sku, app type and user id appended, e.g.
                // content "p?sku=" with sku 3, app type 2 and user 9 becomes
                // "p?sku=3&appType=2&userId=9".
                if (typeContent.contains("pages/index/classify?type=")) {
                    MiniProgramLauncher.launch(context, "", typeContent);
                } else {
                    String path = typeContent + "" + UserUtils.getSku(context);
                    String pathWithAppType = path + "&appType=" + AppConfig.getInstance().getAppType();
                    String fullPath = pathWithAppType + "&userId=" + LoginSessionHelper.getUserId();

                    MiniProgramLauncher.launch(context, "",fullPath);
                }
            } else {
                if (context instanceof AppCompatActivity) {
                    // 未登录时不做处理
                }
            }
        } else if (9 == type) {
            // Same blank check as type 2, but it opens a book detail page.
            String shopId = adv.getTypeContent();
            if (!TextUtils.isEmpty(shopId) && !TextUtils.isEmpty(shopId.trim())) {
                WapJumpUtils.jumpToBookDetail(context, shopId, "other");
            }
        } else if (11 == type) {
            // Generic web view: the content string is the address, and no analytics event is sent.
            ARouter.getInstance().build("/ssxdesign/web/WebViewActivity")
                    .withString("extra_title", adv.getTitle())
                    .withString("extra_url", adv.getTypeContent())
                    .withString("extra_image_url", adv.getImage()).navigation();
        } else if (17 == type) {
            // The content must parse as a long topic id; null or non-numeric content makes
            // Long.valueOf throw NumberFormatException.
            TopicDetailActivity.Companion.start(context, Long.valueOf(adv.getTypeContent()), "");
        }
    }

    /**
     * 广告跳转(处理相关bannerClick点击事件)
     *
     * @param adv
     */
    public static void openAdvertising(Context context, AdvertisingVo adv, int label) {
        // Static entry point for callers without a helper instance. Labels 14, 15 and 16 each log
        // their own analytics event, and any other label logs nothing. Then the type branches
        // below behave the same as handleAdvertisingClick.
        if (label == 14) {
            MobclickAgent.onEvent(context, "curriculum_live_class_banner");//直播课banner
        } else if (label == 15) {
            MobclickAgent.onEvent(context, "curriculum_special_courses_banner");//专题课banner
        } else if (label == 16) {
            MobclickAgent.onEvent(context, "curriculum_professional_courses");//体系课banner
        }
        int type = adv.getType();
        if (type == 1) {
            int id2 = adv.getId();
            String env = AppConfig.getInstance().getEnvironment();

            String url;
            if ("".equals(env)) {
                url = "https://api.example//appBanner/view/?id=" + id2;
            } else if ("rdtest".equals(env)) {
                url = "http://api.rd.example//appBanner/view/?id=" + id2;
            } else {
                url = "http://api.test.example//appBanner/view/?id=" + id2;
            }
            ARouter.getInstance().build("/ssxdesign/web/WebMessageShowActivity")
                    .withString("title", adv.getTitle())//标题
                    .withString("htmlUrl", url)//地址
                    .withInt("htmlID", adv.getId())
                    .withInt("sku", adv.getSku())
                    .withString("imgurl", adv.getImage())
                    .withBoolean("showConsult", true)
                    .withString("msgType", "")//判断来自于哪儿
                    .navigation();
        } else if (2 == type) {
            String shopId = adv.getTypeContent();
            if (!TextUtils.isEmpty(shopId) && !TextUtils.isEmpty(shopId.trim())) {
                WapJumpUtils.jumpToGoodsDetail(context, shopId, "other", AppConfig.getInstance().getChannel(), "banner", false);
            }
        } else if (3 == type) {
            AppointmentStore.getInstance().appointmentFlag = false;
            WapJumpUtils.jumpToBookShop(context, UserUtils.getSku(context) + "", "other");
        } else if (4 == type) {
            LoginSessionHelper.jump(context, "other", "", adv.getTypeContent());
        } else if (5 == type) {
            BannerJumpHelper.jumpByTarget(context, adv.getTypeContent(), adv.getMobclickType());
        } else if (6 == type) {
            MobclickAgent.onEvent(context, "home_banner_commodity");
            ARouter.getInstance().build("/ssxdesign/web/WebMessageShowActivity")
                    .withString("title", adv.getTitle())//标题
                    .withString("htmlUrl", adv.getTypeContent())//地址
                    .withInt("htmlID", adv.getId())
                    .withInt("sku", adv.getSku())
                    .withString("imgurl", adv.getImage())
                    .withString("msgType", "")//判断来自于哪儿
                    .withBoolean("showConsult", true)
                    .navigation();
        } else if (7 == type) {
            if (LoginSessionHelper.isLogin()) {
                String typeContent = adv.getTypeContent();
                if (typeContent.contains("pages/index/classify?type=")) {
                    MiniProgramLauncher.launch(context, "", typeContent);
                } else {
                    String path = typeContent + "" + UserUtils.getSku(context);
                    String pathWithAppType = path + "&appType=" + AppConfig.getInstance().getAppType();
                    MiniProgramLauncher.launch(context, "", pathWithAppType + "&userId=" + LoginSessionHelper.getUserId());
                }
            } else {
                if (context instanceof AppCompatActivity) {
                    // 未登录时不做处理
                }
            }
        } else if (9 == type) {
            String shopId = adv.getTypeContent();
            if (!TextUtils.isEmpty(shopId) && !TextUtils.isEmpty(shopId.trim())) {
                WapJumpUtils.jumpToBookDetail(context, shopId, "other");
            }
        } else if (11 == type) {
            ARouter.getInstance().build("/ssxdesign/web/WebViewActivity")
                    .withString("extra_title", adv.getTitle())
                    .withString("extra_url", adv.getTypeContent())
                    .withString("extra_image_url", adv.getImage()).navigation();
        } else if (17 == type) {
            // As in the instance method, the content must be a parseable long, or
            // NumberFormatException is thrown.
            TopicDetailActivity.Companion.start(context, Long.valueOf(adv.getTypeContent()), "");
        }
    }

    @Override
    public void OnBannerClick(Object data, int position) {
        // The banner hands back the list element at the tapped position; the cast holds because
        // startBanner only supplies AdvertisingVo lists. position is unused.
        AdvertisingVo advertising = (AdvertisingVo) data;
        handleAdvertisingClick(advertising);
    }

    /**
     * Inner, non-static class because binding reads the enclosing helper's placeholderRes and
     * radius.
     */
    private class BannerImageAdapter extends BannerAdapter<AdvertisingVo, BannerImageHolder> {

        public BannerImageAdapter(List<AdvertisingVo> data) {
            super(data);
        }

        @Override
        public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
            //仅以ImageView为例
            ImageView imageView = new ImageView(parent.getContext());
            // Match the parent in both directions so the image fills the banner page.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return new BannerImageHolder(imageView);
        }

        @Override
        public void onBindView(BannerImageHolder holder, AdvertisingVo data, int position, int size) {
            // The stored image path is expanded to a full URL first; the same resource serves as
            // placeholder and error image, and the int-cast radius rounds the loaded bitmap.
            Glide.with(holder.imageView)
                    .load(ImageUrlUtils.getFullUrl(data.getImage()))
                    .placeholder(placeholderRes)
                    .error(placeholderRes)
                    .transform(new RoundedCornersTransform((int) radius))
                    .into(holder.imageView);
        }
    }


    /**
     * Static because it needs no helper state; its view is always the ImageView made in
     * onCreateHolder, which the cast in the constructor relies on.
     */
    private static class BannerImageHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        BannerImageHolder(View view) {
            super(view);
            this.imageView = (ImageView) view;
        }
    }

}
