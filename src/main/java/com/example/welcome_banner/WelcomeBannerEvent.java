package com.example.welcome_banner;

/**
 * Posted by WelcomeBannerFragment when it ends: a click carries the banner, a skip or the end of
 * the countdown carries none (type -1).
 */
public class WelcomeBannerEvent {
    protected final WelcomeBanner banner;

    public WelcomeBannerEvent(WelcomeBanner banner) {
        this.banner = banner;
    }

    public WelcomeBanner getBanner() {
        return banner;
    }

    public int getType() {
        return banner == null ? -1 : banner.getType();
    }

    public String getUrl() {
        return banner == null ? null : banner.getUrl();
    }

    public String getImageUrl() {
        return banner == null ? null : banner.getImageUrl();
    }

    public long getTopicId() {
        return banner == null ? 0 : banner.getTopicId();
    }

    public String getConsultParam() {
        return banner == null ? null : banner.getConsultParam();
    }

    public int getTargetId() {
        return banner == null ? 0 : banner.getTargetId();
    }

    public String getSkuId() {
        return banner == null ? null : banner.getSkuId();
    }

    public String getClassType() {
        return banner == null ? null : banner.getClassType();
    }
}
