/*
 * Routes push notifications and in-app targets to screens. handlePushMessage turns the message
 * entity's type into a string and picks a branch: a goods or book page through WapJumpUtils, a web
 * message screen through ARouter, a consultation through LoginSessionHelper, a mini program, or
 * the main screen. Type "8" hands its content to handleMessageTarget, which maps fixed target
 * names to feedback, the live tab, the question bank, the forum or a benefits dialog. When a
 * dialog needs a FragmentManager and the context is not an AppCompatActivity, getTopActivity finds
 * the unpaused activity by reflection. The only shared state it writes is AppointmentStore's
 * bookBackPending flag.
 */
package com.evdanix.ssx.app_ssx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.duiba.luntan.forumhome.ForumHomeActivity;
import com.evdanix.notice.model.JpushMessageEntity;
import com.evdanix.onlineconfig.core.OnlineConfigManager;
import com.evdanix.puwmanager.PopupFlags;
import com.evdanix.puwmanager.PopupManager;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.ssx.app_ssx.ui.dialog.LeftWechatIdDialog;
import com.evdanix.ssx.app_ssx.ui.dialog.NewRegisterBenefitsDialog;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.ssx.FeedbackHelper;
import com.evdanix.ssx.lib_common.ssx.LoginSessionHelper;
import com.evdanix.ssx.lib_common.ssx.event.PendingLiveEvent;
import com.evdanix.ssx.lib_common.ssx.event.TabSwitchEvent;
import com.evdanix.ssx.lib_common.utils.AppointmentStore;
import com.evdanix.ssx.lib_common.utils.NetworkUtils;
import com.evdanix.ssx.lib_common.utils.UserUtils;
import com.evdanix.ssx.lib_common.wxapi.MiniProgramLauncher;
import com.lidroid.xutils.util.LogUtils;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import pay.clientZfb.PayEntry;
import pay.freelogin.WapJumpUtils;

public class PushNavigator {

    /**
     * Forwards source.getType() as the jump's origin code rather than the enum itself; a null
     * source throws before any navigation starts.
     */
    public static void openGoodsDetail(Context context, String goodsId, PayEntry.Source source) {
        WapJumpUtils.jumpToGoodsDetail(context, goodsId, source.getType());
    }

    /**
     * Same shape as openGoodsDetail, but for a book identified by comId.
     */
    public static void openBookDetail(Context context, String comId, PayEntry.Source source) {
        WapJumpUtils.jumpToBookDetail(context, comId, source.getType());
    }

    /**
     * The online config key "xnType" counts as "1" when empty or missing; only "3" shows
     * LeftWechatIdDialog, and any other value, e.g. "1" or "2", starts a consultation from the
     * home page instead.
     */
    public static void showWechatIdDialog(Context context, FragmentManager fm) {
        String xnType = OnlineConfigManager.getInstance().getValue(context, "xnType");
        if (TextUtils.isEmpty(xnType)) {
            xnType = "1";
        }
        if ("3".equals(xnType)) {
            LeftWechatIdDialog dialog = new LeftWechatIdDialog();
            // Shown through PopupManager and tagged with the dialog's simple class name; the
            // NewRegisterBenefitsDialog calls below use the same call shape.
            PopupManager.getInstance().show(fm, dialog, LeftWechatIdDialog.class.getSimpleName(), 1000, PopupFlags.ShowPosition.ANY_WHERE);
        } else {
            LoginSessionHelper.startConsult(context, "home_page", "c_rt_consult");
        }
    }

    /**
     * 解析极光推送信息，收到通知时会调用本类.
     */

    public static void handlePushMessage(Context context, JpushMessageEntity extra, String fromPage) {
        // The whole dispatch sits in one try, so any exception from reading the entity or from a
        // navigation call is logged and ends handling; callers get no signal that it failed.
        try {

            int sku = extra.getSku();
            String typeContent = extra.getTypeContent();
            // String concatenation turns whatever getType() returns into text, e.g. 3 becomes "3",
            // so every branch below compares against string literals.
            String msgType = "" + extra.getType();
            String title = extra.getTitle();
            String image = extra.getImage();
            // mid is later cast to int for htmlID, which keeps only the low 32 bits of ids beyond
            // int range.
            long mid = extra.getId();

            // Matching these five types keeps them out of the final else, so they never open the
            // main screen.
            if ("pin_tuan_1".equals(msgType)
                    || "pin_tuan_2".equals(msgType)
                    || "pin_tuan_3".equals(msgType)
                    || "pin_tuan_4".equals(msgType)
                    || "pin_tuan_5".equals(msgType)) {//跳转拼团

            } else if ("3".equals(msgType)) {//跳转商品详情
                // typeContent must be non-empty after trimming; null, "" or "   " skips the jump
                // without notice, while a valid id is passed on untrimmed.
                if (!TextUtils.isEmpty(typeContent) && !TextUtils.isEmpty(typeContent.trim())) {
                    WapJumpUtils.jumpToGoodsDetail(context, typeContent, fromPage);
                }
            } else if ("4".equals(msgType)) {//语音书商品
                if (!TextUtils.isEmpty(typeContent) && !TextUtils.isEmpty(typeContent.trim())) {
                    // Sets the shared bookBackPending flag before the jump; typeContent only gates
                    // this branch, and the shop opens for the user's current sku id.
                    AppointmentStore.getInstance().bookBackPending = true;
                    WapJumpUtils.jumpToBookShop(context, UserUtils.getSkuId(context) + "", fromPage);
                }
            } else if ("1".equals(msgType)) {//默认富文本消息
                // Types "1" and "2" open the same web route with title, id, sku, image and type;
                // "1" sends no htmlUrl and hides consult, while "2" sends typeContent as htmlUrl
                // and shows consult.
                ARouter.getInstance()
                        .build("/ssx/web/WebMessageShowActivity")
                        .withString("title", title)
                        .withInt("htmlID", (int) mid).withInt("sku", sku)
                        .withString("imgurl", image).withString("msgType", msgType)
                        .withBoolean("showConsult", false).navigation();

            } else if ("2".equals(msgType)) {//默认链接消息
                ARouter.getInstance()
                        .build("/ssx/web/WebMessageShowActivity")
                        .withString("title", title).withInt("htmlID", (int) mid)
                        .withString("htmlUrl", typeContent).withInt("sku", sku)
                        .withBoolean("showConsult", true).withString("imgurl", image)
                        .withString("msgType", msgType).navigation();
            } else if ("5".equals(msgType)) {//新版吸纳弹窗
                // Uses the same xnType default as showWechatIdDialog, but both outcomes consult:
                // "3" keeps the caller's fromPage as the source, and any other value reports
                // "notice_index".
                String xnType = OnlineConfigManager.getInstance().getValue(context, "xnType");
                if (TextUtils.isEmpty(xnType)) {
                    xnType = "1";
                }
                if ("3".equals(xnType)) {
                    LoginSessionHelper.startConsult(context, fromPage, "c_xn_message");
                } else {
                    LoginSessionHelper.startConsult(context, "notice_index", "c_xn_message");
                }

            } else if ("6".equals(msgType)) {//先锋书页面
                // Unlike types "3" and "4", typeContent is not checked for emptiness here, and the
                // source is fixed to "other".
                WapJumpUtils.jumpToBookDetail(context, typeContent, "other");
            } else if ("8".equals(msgType)) {//社群
                // typeContent is the target name; if it is null, the equals calls in
                // handleMessageTarget throw, and this method's catch logs it.
                handleMessageTarget(context, typeContent);
            } else if ("7".equals(msgType)) {//公众号
                // Each appended piece starts with '&'; with sample values "path?a=1" becomes
                // "path?a=1&sku=5&appType=2&userId=9", and a null typeContent becomes "null&sku=…"
                // through string concatenation.
                if (LoginSessionHelper.isLogin()) {
                    typeContent += ("&sku=" + UserUtils.getSkuId(context));
                    typeContent += ("&appType=" + AppConfig.getInstance().getAppType());
                    typeContent += ("&userId=" + LoginSessionHelper.getUserId());
                    MiniProgramLauncher.open(context, "YOUR_MINI_PROGRAM_ID", typeContent);
                } else {
                    // The benefits dialog needs a FragmentManager, taken from the context if it is
                    // an AppCompatActivity, otherwise from the unpaused activity found by
                    // reflection; if neither yields one, nothing is shown.
                    FragmentManager fm = null;
                    if (context instanceof AppCompatActivity) {
                        fm = ((AppCompatActivity) context).getSupportFragmentManager();
                    } else {
                        Activity top = getTopActivity();
                        if (top instanceof FragmentActivity) {
                            fm = ((FragmentActivity) top).getSupportFragmentManager();
                        }
                    }
                    if (fm != null) {
                        NewRegisterBenefitsDialog dialog = new NewRegisterBenefitsDialog();
                        PopupManager.getInstance().show(fm, dialog, NewRegisterBenefitsDialog.class.getSimpleName(), 1000, PopupFlags.ShowPosition.ANY_WHERE);
                    }
                }
            } else {//主页
                // Any type not matched above, e.g. "9", falls back to the main screen.
                ARouter.getInstance().build("/ssxdesign/main/MainActivity").navigation();
            }

        } catch (Exception e) {
            // Returning here ends handling; no branch after a thrown call runs.
            LogUtils.e("Unexpected: extras is not a valid json", e);
            return;
        }
    }

    /**
     * Compares position case-sensitively by calling equals on it, so position must not be null; a
     * name matching no branch does nothing.
     */
    public static void handleMessageTarget(Context context, String position) {
        if (position.equals("SSXFeedBack")) {
            // Feedback opens only with a network connection; when offline the user gets a short
            // toast instead.
            if (NetworkUtils.isConnected(context)) {
                FeedbackHelper.getInstance().openFeedback(context, false);
            } else {
                Toast.makeText(context, AppResource.StringIds.net_error, Toast.LENGTH_SHORT).show();
            }
        } else if (position.equals("SSSLivingList")) {
            // Switches to tab index 1 at once and posts a sticky PendingLiveEvent, which EventBus
            // keeps and delivers to subscribers that register later.
            EventBus.getDefault().post(new TabSwitchEvent(1));
            EventBus.getDefault().postSticky(new PendingLiveEvent());
        } else if (position.equals("SSXTK")) {
            QbankTransferHelper.toHomePage();
        } else if (position.equals("SSXCommunity")) {
            Intent intentForum = new Intent(context, ForumHomeActivity.class);
            // Reached from the push receiver too, whose context is no activity.
            if (!(context instanceof Activity)) intentForum.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentForum);
        } else if (position.equals("SSXNewWelfare")) {

            // Uses the same FragmentManager lookup as the logged-out branch of type "7"; with no
            // AppCompatActivity context and no unpaused FragmentActivity, the dialog is skipped.
            FragmentManager fm = null;
            if (context instanceof AppCompatActivity) {
                fm = ((AppCompatActivity) context).getSupportFragmentManager();
            } else {
                Activity top = getTopActivity();
                if (top instanceof FragmentActivity) {
                    fm = ((FragmentActivity) top).getSupportFragmentManager();
                }
            }
            if (fm != null) {
                NewRegisterBenefitsDialog dialog = new NewRegisterBenefitsDialog();
                PopupManager.getInstance().show(fm, dialog, NewRegisterBenefitsDialog.class.getSimpleName(), 1000, PopupFlags.ShowPosition.ANY_WHERE);
            }
        }

    }

    /**
     * 通过反射 ActivityThread 取得当前未暂停的 Activity
     */
    public static Activity getTopActivity() {
        // Reads ActivityThread's internal activity map by reflection and returns the activity of
        // the first record whose paused field is false; if several are unpaused, the map's
        // iteration order decides which one is returned.
        try {
            @SuppressLint("PrivateApi") Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread")
                    .invoke(null);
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
        // Reached when the map is empty, every record is paused, or a caught reflection step
        // fails; both dialog branches handle null through their instanceof check.
        return null;
    }

}
