/*
 * Provides a SmartRefreshLayout header that shows an animated loading image through Fresco. Every
 * constructor inflates the same layout via initView, which wires the image to an auto-playing
 * controller. The refresh layout then drives the header through the RefreshHeader callbacks. Only
 * onStartAnimator and onFinish act: the first shows the image and the second returns a fixed close
 * delay.
 */
package com.evdanix.design.smartRefresh;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.evdanix.design.ResourceIds;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

public class DuiaSmartRefreshHeader extends LinearLayout implements RefreshHeader {
    /**
     * Set in initView, which every constructor calls, so it is non-null by the time the refresh
     * layout calls back.
     */
    private SimpleDraweeView imageView;

    public DuiaSmartRefreshHeader(Context context) {
        super(context);
        initView(context,null,0);
    }


    public DuiaSmartRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs,0);
    }

    public DuiaSmartRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,null,defStyleAttr);
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate moves the header down together with the content as the user pulls.
        return SpinnerStyle.Translate;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // Milliseconds the layout waits before closing the header, whether the refresh succeeded
        // or failed.
        return 500;
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int headerHeight, int maxDragHeight) {

    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int headerHeight, int maxDragHeight) {
        imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }


    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as root attaches the inflated layout to this LinearLayout, so contentView
        // is the header itself.
        View contentView = inflater.inflate(ResourceIds.LayoutIds.duia_header_view, this);
        imageView = contentView.findViewById(ResourceIds.ViewIds.iv_loading);
        // A res: URI with the drawable id as its path lets Fresco load an app resource.
        Uri uri = new Uri.Builder()
                    .scheme("res")
                    .path(String.valueOf(ResourceIds.DrawableIds.fafaf9_loading))
                    .build();
            // Auto-play starts the animation as soon as it loads, so no other code has to start
            // it.
            DraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build();
            imageView.setController(controller);
    }



}
