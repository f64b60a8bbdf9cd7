/*
 * Pull-down header for SmartRefreshLayout: an image that changes with the refresh state, with a
 * white CircleRefreshView pie drawn over it. While the user drags, onMoving feeds 1 minus the pull
 * fraction to the pie, so the pie shrinks as the pull grows. onStateChanged and onStartAnimator
 * load the drawable for the current state into the image with Glide. All child views and their ids
 * are created in code, and the spinner style is read from the ClassicsHeader styleable attributes.
 */
package com.evdanix.wulivideo.core.view.refresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.evdanix.tool_core.utils.UiUtils;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

import duia.duiaapp.res.R;

public class TPRefreshHeaderNewView extends ConstraintLayout implements RefreshHeader {

    Context context;
    private ImageView stateImage;
    private CircleRefreshView loadingView;

    /**
     * Translate is the default, and its ordinal is also the fallback when the attribute is absent.
     */
    private SpinnerStyle spinnerStyle = SpinnerStyle.Translate;

    public TPRefreshHeaderNewView(Context context) {
        super(context);
        initViews(context, null, 0);
    }

    public TPRefreshHeaderNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs, 0);
    }

    public TPRefreshHeaderNewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs, defStyleAttr);
    }

    private void initViews(Context context, AttributeSet attrs, int defStyleAttr) {
        // The parent's own id lets the children's constraints point at it by
        // R.id.video_refresh_header_view.
        setId(R.id.video_refresh_header_view);
        this.context = context;
        stateImage = new ImageView(context);
        stateImage.setId(R.id.video_dv_refresh_state);
        loadingView = new CircleRefreshView(context);
        loadingView.setId(R.id.video_crv_refresh_load);
        View bitmapStyleView = new View(context);
        // Bottom-aligned to the header and constrained left and right to it, so the box sits at
        // the bottom centre. Its 45x39 dp matches CircleRefreshView's default size.
        LayoutParams centerLayoutParams = new LayoutParams(UiUtils.dpToPx(45f), UiUtils.dpToPx(39f));
        centerLayoutParams.bottomToBottom = R.id.video_refresh_header_view;
        centerLayoutParams.leftToLeft = R.id.video_refresh_header_view;
        centerLayoutParams.rightToRight = R.id.video_refresh_header_view;
        LayoutParams overLayoutParams = new LayoutParams(UiUtils.dpToPx(45f), UiUtils.dpToPx(40f));
        // This box is placed directly above the state image through its bottom-to-top constraint.
        overLayoutParams.bottomToTop = R.id.video_dv_refresh_state;
        centerLayoutParams.leftToLeft = R.id.video_refresh_header_view;
        centerLayoutParams.rightToRight = R.id.video_refresh_header_view;

        // The image and the pie share one params object, so both fill the same box. The pie is
        // added later, so it is drawn on top of the image.
        addView(stateImage, centerLayoutParams);
        addView(loadingView, centerLayoutParams);
        addView(bitmapStyleView, overLayoutParams);
        isInEditMode();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClassicsHeader);

        // The attribute's integer must be a valid index into SpinnerStyle.values.
        spinnerStyle = SpinnerStyle.values[ta.getInt(R.styleable.ClassicsHeader_srlClassicsSpinnerStyle, spinnerStyle.ordinal)];

        // A colour of 0 counts as not set. Only the colours that were given are passed on, and a
        // missing primary colour is sent as 0.
        int primaryColor = ta.getColor(R.styleable.ClassicsHeader_srlPrimaryColor, 0);
        int accentColor = ta.getColor(R.styleable.ClassicsHeader_srlAccentColor, 0);
        if (primaryColor != 0) {
            if (accentColor != 0) {
                setPrimaryColors(primaryColor, accentColor);
            } else {
                setPrimaryColors(primaryColor);
            }

        } else if (accentColor != 0) {
            setPrimaryColors(0, accentColor);
        }
        ta.recycle();
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int headHeight, int extendHeight) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headHeight, int extendHeight) {
        // The pie changes only while the finger drags. With percent as the pull relative to header
        // height, a pull of 0.3 leaves 0.7 of the disc. A pull of 1 or more gives 0 or less, so
        // the disc empties and then stops redrawing.
        if (isDragging) {
            loadingView.setPercent(1 - percent);
        }
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // Loads the same loading drawable that the Refreshing state uses, so the image shows it as
        // soon as the refresh animation starts.
        Glide.with(context).load(R.drawable.tp_nqbank_iv_refresh_loading).into(stateImage);
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        return 0;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Returns the style read from the attributes in initViews, or Translate if none was set.
        return spinnerStyle;
    }

    @Override
    public View getView() {
        // The header is this layout itself; the refresh layout places the returned view.
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Only these three states swap the image. Every other state keeps whichever drawable was
        // loaded last.
        switch (newState) {
            case PullDownToRefresh:
                Glide.with(context).load(R.drawable.tp_nqbank_iv_refresh_push_bg).into(stateImage);
                break;
            case Refreshing:
                Glide.with(context).load(R.drawable.tp_nqbank_iv_refresh_loading).into(stateImage);
                break;
            case ReleaseToRefresh:
                Glide.with(context).load(R.drawable.tp_nqbank_iv_refresh_ready).into(stateImage);
                break;
            default:
                break;
        }

    }
}
