/*
 * Maps a banner target name to an action: opening feedback or the forum home, posting EventBus
 * events that other screens react to, or calling the question bank transfer helper; unmatched
 * names do nothing. Every comparison calls target.equals, so target must be non-null.
 * getCurrentActivity reads the platform's ActivityThread by reflection to find an unpaused
 * activity when the given Context is not an AppCompatActivity.
 */
package com.evdanix.design.banner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.evdanix.design.R;
import com.evdanix.design.activity.GiftActivity;
import com.evdanix.design.bean.BannerEvent;
import com.evdanix.duiba.luntan.forumhome.ForumHomeActivity;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.ssx.lib_common.ssx.FeedbackHelper;
import com.evdanix.ssx.lib_common.ssx.event.PendingLiveEvent;
import com.evdanix.ssx.lib_common.ssx.event.TabSwitchEvent;
import com.evdanix.ssx.lib_common.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

/**
 * 描述：banner相关的跳转
 */
public class BannerJumpHelper {

    /**
     * Branches are tested top to bottom, and the first equal name wins.
     */
    public static void jumpByTarget(Context context, String target, int event) {
        if (target.equals("SSXFeedBack")) {
            // 跳转反馈
            if (NetworkUtils.isConnected(context)) {
                // Feedback opens only with a network connection; otherwise a short toast shows the
                // net_error string.
                FeedbackHelper.getInstance().openFeedback(context, false);
            } else {
                Toast.makeText(context, R.string.net_error, Toast.LENGTH_SHORT).show();
            }
        } else if (target.equals("SSSLivingList")) {
            // Asks the tab host to switch to index 1, then posts a sticky PendingLiveEvent so a
            // subscriber that registers after the switch still receives it.
            EventBus.getDefault().post(new TabSwitchEvent(1));
            EventBus.getDefault().postSticky(new PendingLiveEvent());
        }
        else if (target.equals("")) {
            // 题库首页
            QbankTransferHelper.toHomePage();
        } else if (target.equals("SSXCommunity")) {
            // 论坛首页
            context.startActivity(new Intent(context, ForumHomeActivity.class));
        } else if (target.equals("SSXNewWelfare")) {
            //新福利
            if (context instanceof AppCompatActivity) {
                ((AppCompatActivity) context).getSupportFragmentManager();
            } else {
                // Fallback when the Context is not an AppCompatActivity: look up the unpaused
                // activity by reflection.
                Activity activity = getCurrentActivity();
                if(activity instanceof FragmentActivity) {
                    ((FragmentActivity) activity).getSupportFragmentManager();
                }
            }
        } else if (target.equals("")) {
            //礼物
            if (event == 0) {
                MobclickAgent.onEvent(context, "home_banner_gift");//首页banner
            } else {
                MobclickAgent.onEvent(context, "personal_center_gift_banner");//个人中心banner
            }
            GiftActivity.start(context, "otherActivity");
        } else if (target.equals("my_class_list") || target.equals("live_class_list")
                || target.equals("special_courses_list") || target.equals("professional_courses_list")
                   || target.equals("forum_page")) {
            // These five list names are forwarded unchanged inside a BannerEvent for subscribers
            // to act on.
            EventBus.getDefault().post(new BannerEvent(target));
        }
    }

    /**
     * Returns the activity of the first record in mActivities whose paused field is false. It
     * returns null if no record is unpaused or if any reflective step fails. With several unpaused
     * records, the map's iteration order decides which one is returned.
     */
    public static Activity getCurrentActivity() {
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(activityRecord);
                }
            }
        } catch (ClassNotFoundException e) {
            // Each reflection failure is only printed, then falls through to return null.
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

}
