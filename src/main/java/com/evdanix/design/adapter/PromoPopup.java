/*
 * A bottom popup window for three promo types. Each type sets its own title, subtitle and
 * analytics events. showPopup checks an online config flag for two of the types, stores the type,
 * then shows the popup on the main thread and dims the activity window from alpha 1.0 to 0.36. Any
 * dismissal fades the window back to 1.0. The close control only dismisses, while the button
 * dismisses and calls the listener's onConfirm 500 ms later.
 */
package com.evdanix.design.adapter;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.design.ResourceIds;
import com.evdanix.onlineconfig.core.OnlineConfigManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class PromoPopup extends PopupWindow {

    private Activity activity = null;
    private View contentView = null;
    private SimpleDraweeView imageView = null;
    private SimpleDraweeView buttonView = null;
    private RelativeLayout closeView = null;
    private PromoPopup.ActionListener listener = null;
    private TextView titleView = null;
    private TextView subtitleView = null;
    /**
     * Only showPopup sets this. The close and button handlers call equals on it, so they rely on
     * showPopup having stored a type first.
     */
    private String popupType;

    public PromoPopup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        setupWindow();
    }

    public PromoPopup(Context context) {
        this(context, null);
    }

    public PromoPopup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews(Context context) {
        // The context must be an Activity, because the cast throws otherwise. Its window
        // attributes are changed when the popup shows and when it is dismissed.
        activity = (Activity) context;
        contentView = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.popup_bg, null);
        titleView = contentView.findViewById(ResourceIds.ViewIds.title1);
        subtitleView = contentView.findViewById(ResourceIds.ViewIds.title2);
        imageView = contentView.findViewById(ResourceIds.ViewIds.pop_image);
        buttonView = contentView.findViewById(ResourceIds.ViewIds.pop_button);
        closeView = contentView.findViewById(ResourceIds.ViewIds.pop_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unknown type logs no close event but still dismisses the popup.
                if (popupType.equals("Popup_live_class")) {
                    MobclickAgent.onEvent(activity, "popup_live_class_off");
                } else if (popupType.equals("Popup_course_classes")) {
                    MobclickAgent.onEvent(activity, "popup_courses_off");
                } else if (popupType.equals("Popup_gift")) {
                    MobclickAgent.onEvent(activity, "popup_gift_off");
                }
                dismiss();
            }
        });
        buttonView.setOnClickListener(view -> onButtonClick(view));
    }

    private void onButtonClick(View it) {
        // Dismissing first starts the fade back to full alpha. The confirm callback then runs 500
        // ms later on a Handler bound to the calling thread's Looper. If no listener is set by
        // then, neither the event nor onConfirm fires.
        this.dismiss();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != listener) {
                    if (popupType.equals("Popup_live_class")) {
                        MobclickAgent.onEvent(activity, "popup_live_class_button");
                    } else if (popupType.equals("Popup_course_classes")) {
                        MobclickAgent.onEvent(activity, "popup_courses_button");
                    } else if (popupType.equals("Popup_gift")) {
                        MobclickAgent.onEvent(activity, "popup_gift_button");
                    }
                    listener.onConfirm();
                }
            }
        }, 500);
    }

    private void setupWindow() {
        setContentView(contentView);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        setWidth(width);
        // For example, density 3.0 gives 3 × 306 + 0.5 = 918.5, which the cast turns into 918 px.
        // Adding 0.5 makes the result round to the nearest pixel instead of truncating.
        float scale = activity.getResources().getDisplayMetrics().density;
        // 306dp converted to pixels
        setHeight((int) (scale * 306 + 0.5f));
        setAnimationStyle(ResourceIds.StyleIds.MyPopAnimStyle);
        // Touches outside the popup do not dismiss it, so the close control or the button must be
        // used.
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(0xfff));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                // This undoes the dimming from showPopup, going from 0.36 to 1.0 over 650 ms.
                // Setting the alpha field alone does not update the window, so setAttributes is
                // called on every frame.
                ValueAnimator va = ValueAnimator.ofFloat(0.36f, 1.0f).setDuration(650);
                va.addUpdateListener(anim -> applyAlpha(lp, anim));
                va.start();
            }

            private void applyAlpha(WindowManager.LayoutParams lp, ValueAnimator anim) {
                lp.alpha = (Float) anim.getAnimatedValue();
                activity.getWindow().setAttributes(lp);
            }
        });
    }

    public void showPopup(int imgId, View parentView, String popupType) {
        // Only these two types are gated, and only the exact value "true" lets them show.
        // Popup_gift and any other type skip the config check.
        if (popupType.equals("Popup_live_class") && !OnlineConfigManager.getInstance().getValue(activity, "Popup_live_class").equals("true")) {
            return;
        } else if (popupType.equals("Popup_course_classes") && !OnlineConfigManager.getInstance().getValue(activity, "Popup_course_classes").equals("true")) {
            return;
        }
        // The type is stored before scheduling so that the posted task and the later click
        // handlers read it.
        this.popupType = popupType;
        // The view updates and showAtLocation run as a task on the Android main thread, not inline
        // in this call.
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                if (PromoPopup.this.popupType.equals("Popup_live_class")) {
                    MobclickAgent.onEvent(activity, "popup_live_class_pv");
                    titleView.setText("公开课预约提醒");
                    subtitleView.setText("接收上课通知  更多福利活动");
                } else if (PromoPopup.this.popupType.equals("Popup_course_classes")) {
                    MobclickAgent.onEvent(activity, "popup_courses_pv");
                    titleView.setText("详询相关课程");
                    subtitleView.setText("接收课程提醒  更多福利活动");
                } else if (PromoPopup.this.popupType.equals("Popup_gift")) {
                    MobclickAgent.onEvent(activity, "popup_gift_pv");
                    titleView.setText("领取福利大礼包");
                    subtitleView.setText("进群领开课账号  查看开课进度");
                }
                // imgId is a drawable resource id, set on the image view for every type.
                imageView.setImageResource(imgId);
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                // Dims the activity window to 0.36 while the popup is up. The dismiss listener set
                // in setupWindow reverses this.
                ValueAnimator va = ValueAnimator.ofFloat(1.0f, 0.36f).setDuration(650);
                va.addUpdateListener(anim -> applyAlpha(lp, anim));
                va.start();
                // The popup is anchored to parentView's window at bottom centre, with the full
                // width and fixed height set in setupWindow.
                PromoPopup.this.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }

            private void applyAlpha(WindowManager.LayoutParams lp, ValueAnimator anim) {
                lp.alpha = (Float) anim.getAnimatedValue();
                activity.getWindow().setAttributes(lp);
            }
        });

    }

    /**
     * A null listener is allowed, and the button then only dismisses the popup.
     */
    public void setListener(PromoPopup.ActionListener l) {
        listener = l;
    }

    public interface ActionListener {
        void onConfirm();
    }

}
