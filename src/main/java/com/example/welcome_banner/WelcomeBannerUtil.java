/*
 * Stores the sku used by the welcome request and runs that request asynchronously with Retrofit.
 * On an ok answer the banner is saved to BannerStore first, then handed to the callback on the
 * main looper. Every other outcome becomes onError on the main looper too, unless the call was
 * cancelled.
 */
package com.example.welcome_banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches the welcome banner from the server and keeps it in BannerStore.
 */
public class WelcomeBannerUtil {

    /** The sku whose banner is asked for. */
    public static void init(Context context, int skuId) {
        WelcomeBanner.sSkuId = skuId;
        BannerSpUtils.putInt(context, BannerSpUtils.SKU_ID, skuId);
    }

    /**
     * Success gives the server's banner, stored for WelcomeBannerFragment (null and the store
     * cleared when there is none); callbacks run on the main thread.
     */
    public static void load(final Context context, final WelcomeBannerCallback<WelcomeBanner> callback) {
        final Context app = context.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        Call<BaseModle<WelcomeBanner>> call = ADNetHelper.getInstance(app).getWelcomeBanner();
        // onCall runs before enqueue, so the caller holds the request and can cancel it.
        callback.onCall(call);
        call.enqueue(new Callback<BaseModle<WelcomeBanner>>() {
            @Override
            public void onResponse(Call<BaseModle<WelcomeBanner>> call, Response<BaseModle<WelcomeBanner>> response) {
                final BaseModle<WelcomeBanner> body = response.body();
                // HTTP errors, an empty body and a non-zero state all go through onFailure. For
                // example, state 1 with HTTP 200 gives an error naming code 200.
                if (!response.isSuccessful() || body == null || body.getState() != 0) {
                    onFailure(call, new IllegalStateException("welcome banner: " + response.code()));
                    return;
                }
                // A banner without an image url counts as none: it is stored as null, which clears
                // the store, and onSuccess receives null.
                final WelcomeBanner banner = body.getResInfo() != null && body.getResInfo().getImageUrl() != null
                        ? body.getResInfo() : null;
                BannerStore.saveBanner(app, banner);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(banner);
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseModle<WelcomeBanner>> call, final Throwable t) {
                // A cancelled request reports nothing, neither success nor error.
                if (call.isCanceled()) {
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(t);
                    }
                });
            }
        });
    }
}
