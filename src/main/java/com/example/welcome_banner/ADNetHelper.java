/*
 * Builds the ad server's Retrofit API lazily and offers its three requests: the welcome banner,
 * the ads of one slot, and the click report. One process-wide instance holds the application
 * context, which it reads for the stored sku id and vip flag, with WelcomeBanner's static values
 * as defaults. The base url is chosen from WelcomeBanner.sApiEnv at the first request and then
 * kept for the life of the instance. So the environment must be set before any request; later
 * changes to it have no effect.
 */
package com.example.welcome_banner;

import android.content.Context;

import com.evdanix.ssx.lib_common.http.RetrofitManager;
import com.example.ad_banner.AdEntity;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Requests of the welcome banner and of the ad banners (ADBannerFragment).
 */
public class ADNetHelper {
    private static volatile ADNetHelper instance;
    private final Context context;
    private AdApi api;

    interface AdApi {
        @FormUrlEncoded
        @POST("adBanner/welcome")
        Call<BaseModle<WelcomeBanner>> getWelcomeBanner(@Field("skuId") int skuId, @Field("appType") int appType,
                                                        @Field("vip") boolean vip);

        @FormUrlEncoded
        @POST("adBanner/list")
        Observable<BaseModle<List<AdEntity>>> getADList(@Field("screenWidth") int screenWidth, @Field("position") int position,
                                                        @Field("windowType") int windowType, @Field("skuId") int skuId,
                                                        @Field("appType") int appType);

        @FormUrlEncoded
        @POST("adBanner/click")
        Observable<BaseModle<Object>> clickAd(@Field("id") long id);
    }

    /**
     * Holding the application context, not the one passed in, keeps the singleton from holding an
     * activity.
     */
    private ADNetHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Double-checked locking on the volatile field. The context passed to any call after the first
     * is ignored.
     */
    public static ADNetHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (ADNetHelper.class) {
                if (instance == null) {
                    instance = new ADNetHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Any environment other than test or rdtest, compared case-insensitively, gives the production
     * host, and so does the default release.
     */
    static String baseUrl() {
        if ("test".equalsIgnoreCase(WelcomeBanner.sApiEnv)) {
            return "http://ad.test.edu-app.example/";
        } else if ("rdtest".equalsIgnoreCase(WelcomeBanner.sApiEnv)) {
            return "http://ad.rd.edu-app.example/";
        }
        return "https://ad.edu-app.example/";
    }

    private AdApi api() {
        if (api == null) {
            api = RetrofitManager.getInstance().create(AdApi.class, baseUrl());
        }
        return api;
    }

    public Call<BaseModle<WelcomeBanner>> getWelcomeBanner() {
        // The stored sku id and vip flag win over the static fields, which are used only when
        // nothing is stored yet.
        return api().getWelcomeBanner(BannerSpUtils.getInt(context, BannerSpUtils.SKU_ID, WelcomeBanner.sSkuId),
                WelcomeBanner.sAppType, BannerSpUtils.getBoolean(context, BannerSpUtils.VIP, WelcomeBanner.sVip));
    }

    /** Ads of one slot; windowType 2 for wide screens, 1 otherwise. */
    public Observable<BaseModle<List<AdEntity>>> getADList(int screenWidth, int position, int windowType) {
        return api().getADList(screenWidth, position, windowType,
                BannerSpUtils.getInt(context, BannerSpUtils.SKU_ID, WelcomeBanner.sSkuId), WelcomeBanner.sAppType);
    }

    /** Reports a click on the ad with this id. */
    public Observable<BaseModle<Object>> loadAd(long id) {
        return api().clickAd(id);
    }
}
