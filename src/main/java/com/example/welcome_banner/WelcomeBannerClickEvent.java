package com.example.welcome_banner;

/**
 * The event the fragment posts; as a WelcomeBannerEvent it also reaches subscribers of that type.
 */
public class WelcomeBannerClickEvent extends WelcomeBannerEvent {

    public WelcomeBannerClickEvent(WelcomeBanner banner) {
        super(banner);
    }

    public WelcomeBanner getClickInfo() {
        return banner;
    }

    public long getAdvTopicId() {
        return banner == null ? 0 : banner.getAdvTopicId();
    }

    public int getCourseId() {
        return banner == null ? 0 : banner.getCourseId();
    }

    public int getClassId() {
        return banner == null ? 0 : banner.getClassId();
    }
}
