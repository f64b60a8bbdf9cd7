package com.example.welcome_banner;

import android.content.Context;

/**
 * The welcome (start page) banner as the server sends it, and the module's settings
 * (environment, sku, app type, vip) given once at start by init.
 */
public class WelcomeBanner {
    static String sApiEnv = "release";
    static int sSkuId;
    static int sAppType;
    static boolean sVip;

    private int id;
    private String imageUrl;
    /** Where a click leads: 1 live list, 2/3 topic, 5 web page, 6 consult, 7 goods, 8 book shop, 9 book. */
    private int type = -1;
    private int clickType;
    private String url;
    private long topicId;
    private long advTopicId;
    private int targetId;
    private int courseId;
    private int classId;
    private String skuId;
    private String classType;
    private String consultParam;
    /** Seconds the banner stays before the splash goes on. */
    private int showTime;

    public static void init(Context context, String apiEnv, int skuId, int appType, boolean vip) {
        if (apiEnv != null) {
            sApiEnv = apiEnv;
        }
        sSkuId = skuId;
        sAppType = appType;
        sVip = vip;
        BannerSpUtils.putInt(context, BannerSpUtils.SKU_ID, skuId);
        BannerSpUtils.putBoolean(context, BannerSpUtils.VIP, vip);
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getType() {
        return type;
    }

    public int getClickType() {
        return clickType;
    }

    public String getUrl() {
        return url;
    }

    public long getTopicId() {
        return topicId;
    }

    public long getAdvTopicId() {
        return advTopicId;
    }

    public int getTargetId() {
        return targetId;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getClassId() {
        return classId;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getClassType() {
        return classType;
    }

    public String getConsultParam() {
        return consultParam;
    }

    public int getShowTime() {
        return showTime;
    }
}
