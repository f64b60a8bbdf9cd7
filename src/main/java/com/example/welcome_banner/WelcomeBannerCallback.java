package com.example.welcome_banner;

import retrofit2.Call;

public interface WelcomeBannerCallback<T> {
    void onSuccess(T t);

    void onError(Throwable throwable);

    /** Hands out the running request so that its caller can cancel it. */
    void onCall(Call call);
}
