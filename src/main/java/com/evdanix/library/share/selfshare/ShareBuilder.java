/*
 * Collects share content and choices through chained setters that each return this. show then
 * passes the builder to ShareHelper.share, which reads it back through the getters: the items
 * become the sheet rows, and the two listeners are applied to the chosen platform.
 */
package com.evdanix.library.share.selfshare;

import android.content.Context;

import com.evdanix.library.share.ShareHelper;

import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.framework.PlatformActionListener;

/**
 * What to share (title, text, image, link, icon) and to which platforms; show() opens the share
 * sheet. The setter names are the ones the callers use (content/text/description are the text,
 * icon/iconRes/logo the app icon used when there is no image).
 */
public class ShareBuilder {
    private String title;
    private String text;
    private String imageUrl;
    private String url;
    /**
     * 0 means no icon; ShareHelper uses the icon only when imageUrl is empty.
     */
    private int iconRes;
    /**
     * setPlatforms refills this final list in place, and an empty list makes ShareHelper offer its
     * default WeChat items.
     */
    private final List<ShareItem> items = new ArrayList<>();
    private ShareListener shareListener;
    private PlatformActionListener actionListener;

    public ShareBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareBuilder setText(String text) {
        this.text = text;
        return this;
    }

    /**
     * setContent, setDescription and setText all write the same field, so whichever runs last
     * wins.
     */
    public ShareBuilder setContent(String content) {
        return setText(content);
    }

    public ShareBuilder setDescription(String description) {
        return setText(description);
    }

    public ShareBuilder setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public ShareBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public ShareBuilder setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    /**
     * setIcon and setLogo both forward here to setIconRes, so the last of the three calls wins.
     */
    public ShareBuilder setIcon(int iconRes) {
        return setIconRes(iconRes);
    }

    public ShareBuilder setLogo(int iconRes) {
        return setIconRes(iconRes);
    }

    /**
     * This replaces the list rather than adding to it, and null leaves it empty so the defaults
     * apply. The entries are copied in, so later changes to the passed list have no effect.
     */
    public ShareBuilder setPlatforms(List<? extends ShareItem> platforms) {
        items.clear();
        if (platforms != null) {
            items.addAll(platforms);
        }
        return this;
    }

    public ShareBuilder setShareModes(List<? extends ShareItem> modes) {
        return setPlatforms(modes);
    }

    public ShareBuilder setShareListener(ShareListener listener) {
        this.shareListener = listener;
        return this;
    }

    /**
     * A ShareCallback is a ShareListener, so this sets the same field as setShareListener, and the
     * two replace each other.
     */
    public ShareBuilder setShareCallback(ShareCallback callback) {
        return setShareListener(callback);
    }

    public ShareBuilder setPlatformActionListener(PlatformActionListener listener) {
        this.actionListener = listener;
        return this;
    }

    /**
     * Returns this unchanged, so the builder is usable whether or not build is called.
     */
    public ShareBuilder build() {
        return this;
    }

    /**
     * Each call opens a new sheet with the current values, so the same builder can be shown again
     * after changes.
     */
    public void show(Context context) {
        ShareHelper.share(context, this);
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public int getIconRes() {
        return iconRes;
    }

    /**
     * Returns the live list, not a copy; ShareHelper copies it before adding the default items.
     */
    public List<ShareItem> getItems() {
        return items;
    }

    public ShareListener getShareListener() {
        return shareListener;
    }

    public PlatformActionListener getPlatformActionListener() {
        return actionListener;
    }
}
