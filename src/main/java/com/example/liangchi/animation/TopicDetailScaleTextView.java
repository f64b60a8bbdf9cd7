package com.example.liangchi.animation;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The topic screen's reply button: shows its expanded text at the top of the page and shrinks to
 * its short text while the page scrolls down, animating its width.
 */
public class TopicDetailScaleTextView extends AppCompatTextView {
    public static final int STATE_EXPAND = 0;
    public static final int STATE_SHRINK = 1;

    public int mCurrentState = STATE_EXPAND;
    private CharSequence expandedText = "";
    private CharSequence shrunkText = "";

    public TopicDetailScaleTextView(Context context) {
        super(context);
    }

    public TopicDetailScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(String expandedText, String shrunkText) {
        this.expandedText = expandedText;
        this.shrunkText = shrunkText;
        setText(mCurrentState == STATE_SHRINK ? shrunkText : expandedText);
    }

    public void setCurrentState(int state) {
        mCurrentState = state;
        setText(state == STATE_SHRINK ? shrunkText : expandedText);
        setScaleX(0.8f);
        animate().scaleX(1f).setDuration(200).start();
    }
}
