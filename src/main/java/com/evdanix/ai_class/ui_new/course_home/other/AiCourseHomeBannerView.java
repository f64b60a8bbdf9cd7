/*
 * Supplies the banner's page views: for each BannerEntity it builds a fresh ImageView, crops the
 * entity's image to fill the page and uses the entity's title as the view's content description.
 */
package com.evdanix.ai_class.ui_new.course_home.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.evdanix.tool_core.entity.BannerEntity;
import com.evdanix.tool_core.helper.ImageLoader;
import com.evdanix.tool_core.view.BaseBanner;

/**
 * The banner of the class home: one image per BannerEntity.
 */
public class AiCourseHomeBannerView extends BaseBanner<BannerEntity> {
    public AiCourseHomeBannerView(Context context) {
        super(context);
    }

    public AiCourseHomeBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View onCreateItemView(BannerEntity item, int position) {
        // A new view is built on every call, and nothing is reused or cached here.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setContentDescription(item.getTitle());
        ImageLoader.loadImage(imageView, item.getImage());
        return imageView;
    }
}
