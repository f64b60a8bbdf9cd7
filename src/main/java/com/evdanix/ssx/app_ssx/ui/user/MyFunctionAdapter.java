/*
 * Renders the profile page's list of function entries and runs the action tied to each entry's
 * numeric type when it is tapped. Callers pass FunctionItem lists to setItems, which replaces the
 * adapter's own copy. onBindViewHolder shows the title and the top icon, then attaches a click
 * listener that branches on item.type from 1 to 11. Types 2, 3, 4, 6, 7 and 8 need a logged-in
 * session and otherwise show a login toast. Some of them also check LoginSessionHelper.isReady or
 * the AppConfig app type before navigating. Type 8 goes through jumpToWapPay, which builds a
 * payment web URL and opens PayWebActivity.
 */
package com.evdanix.ssx.app_ssx.ui.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.notice.ui.AdNotifyActivity;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.ssx.app_ssx.AppResource;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.ssx.FeedbackHelper;
import com.evdanix.ssx.lib_common.ssx.LoginSessionHelper;
import com.evdanix.ssx.lib_common.utils.NetworkUtils;
import com.evdanix.ssx.lib_common.utils.SpUtils;
import com.evdanix.ssx.lib_common.utils.UserUtils;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.utils.ShareTextUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pay.clientZfb.paypost.creater.PayCreater;
import pay.freelogin.CommonUtils;
import pay.freelogin.WapJumpUtils;
import pay.freelogin.WapLoginFree;
import pay.webview.PayWebActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.config.ConfigHelper;
import com.evdanix.onlineconfig.core.OnlineConfigManager;

/**
 * 功能模块：我的页面
 */
public class MyFunctionAdapter extends RecyclerView.Adapter {
    /**
     * Host activity, held for the adapter's lifetime. It serves as the Context for toasts,
     * preferences and analytics, and it is the caller of startActivity.
     */
    private Activity activity;
    private Resources resources;
    /**
     * Adapter-owned list. setItems copies into it, so later changes to the caller's list are not
     * seen until setItems runs again.
     */
    private List<FunctionItem> items;

    public MyFunctionAdapter(Activity activity) {
        this.activity = activity;
        this.resources = activity.getResources();
        this.items = new ArrayList<>();
    }

    /**
     * A null argument is ignored and leaves the current entries in place, while an empty list
     * clears them. notifyDataSetChanged redraws every row because no per-item diff is done.
     */
    public void setItems(List<FunctionItem> data) {
        if (data != null) {
            this.items.clear();
            this.items.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(AppResource.LayoutIds.ssx_user_function_item, null);
        return new FunctionHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only FunctionHolder instances,
        // whatever the view type.
        FunctionHolder functionHolder = (FunctionHolder) holder;
        FunctionItem item = items.get(position);
        functionHolder.nameView.setText(item.title);
        // Uses the item's icon as a drawable above the text, at the drawable's intrinsic size.
        functionHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(item.iconRes), null, null);
        // A new listener is set on each bind and replaces the one left on a recycled row, so the
        // captured item is the one bound at this position.
        functionHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A type outside 1 to 11 matches no branch, and the tap does nothing.
                if (item.type == 1) {
                    MobclickAgent.onEvent(activity, "uchuancun");
                    // A logged-out user is sent with user id -1.
                    int userId = LoginSessionHelper.isLoggedIn() ? LoginSessionHelper.getUserId() : -1;
                    UserVideoInfo userVideoInfo = new UserVideoInfo();
                    userVideoInfo.setUserId(userId);
                    // The broadcast action is the package name plus ".video". For example, package
                    // a.b gives a.b.video.
                    userVideoInfo.setBroadCastAction(activity.getPackageName() + ".video");
                    userVideoInfo.setVipUser(LoginSessionHelper.isVipForSku(activity));
                    userVideoInfo.setLoginOfDownload(true);
                    userVideoInfo.setIsAllowDownload(true);//是否允许下载
                    userVideoInfo.setShowChapterName(true);
                    // True for VIP users, or when the stored ssx_topic is 0 or missing (it
                    // defaults to 0). Any other stored value for a non-VIP user gives false.
                    if(userVideoInfo.isVipUser() || SpUtils.getInt(activity, "ssx_topic",0)== 0){
                        userVideoInfo.setDeleteBaoban(true);
                    }else{
                        userVideoInfo.setDeleteBaoban(false);
                    }

                    userVideoInfo.setDeleteShare(false);
                    userVideoInfo.setDeleteXiaoNeng(false);
                    // App type 8 reads the sku from ssx_visku and every other type reads it from
                    // ssx_sku. Both default to 1 when unset.
                    if (AppConfig.getInstance().getAppType() == 8) {
                        int skuId = SpUtils.getInt(activity, "ssx_visku", 1);
                        userVideoInfo.setSkuId(skuId);
                    } else {
                        int skuId = SpUtils.getInt(activity, "ssx_sku", 1);
                        userVideoInfo.setSkuId(skuId);
                    }
                    // The info object goes to ShareTextUtils only after every field above has been
                    // set.
                    ShareTextUtils.getInstance().toCache(userVideoInfo);
                } else if (item.type == 2) {
                    MobclickAgent.onEvent(activity, "uczuoti");
                    // Not logged in shows the login prompt. Logged in but isReady false shows a
                    // toast built from a string resource. Only when both are true does the record
                    // screen open.
                    if (LoginSessionHelper.isLoggedIn()) {
                        if (LoginSessionHelper.isReady()) {
                            QbankTransferHelper.toRecord();
                        } else {
                            Toast.makeText(activity, "您没有" + resources.getString(AppResource.StringIds.ssx_my_qback_record), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, "请登录后查看", Toast.LENGTH_SHORT).show();
                    }
                } else if (item.type == 3) {
                    MobclickAgent.onEvent(activity, "uczuoti");
                    if (LoginSessionHelper.isLoggedIn()) {
                        // App type 12 skips the isReady check and opens the inspiration-like route
                        // instead of the wrong set. Types 4 and 11 reach the same route.
                        if(AppConfig.getInstance().getAppType() == 12){
                            ARouter.getInstance().build("/ssx/inspiration/InspirationLikeActivity").navigation();
                        }else if (LoginSessionHelper.isReady()) {
                            // Passes three keys: type 0, the mId looked up for the current sku,
                            // and an explicit null classInfo.
                            HashMap map = new HashMap();
                            map.put("type", 0);
                            map.put("mId", ConfigHelper.getMid(activity.getApplicationContext(),
                                    ConfigHelper.getSku(activity.getApplicationContext())));
                            map.put("classInfo", null);
                            QbankTransferHelper.toWrongSet(map);
                        } else {
                            Toast.makeText(activity,"您没有" + resources.getString(AppResource.StringIds.ssx_qbank_error), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity,"请登录后查看", Toast.LENGTH_SHORT).show();
                    }
                } else if (item.type == 4) {
                    MobclickAgent.onEvent(activity, "uczuoti");
                    if (LoginSessionHelper.isLoggedIn()) {
                        // Mirrors type 3, except that it opens the collect set and uses a
                        // different string in the missing-data toast.
                        if(AppConfig.getInstance().getAppType() == 12){
                            ARouter.getInstance().build("/ssx/inspiration/InspirationLikeActivity").navigation();
                        }else
                        if (LoginSessionHelper.isReady()) {
                            HashMap map = new HashMap();
                            map.put("type", 0);
                            map.put("mId", ConfigHelper.getMid(activity.getApplicationContext(),
                                    ConfigHelper.getSku(activity.getApplicationContext())));
                            map.put("classInfo", null);
                            QbankTransferHelper.toCollectSet(map);
                        } else {
                            Toast.makeText(activity,"您没有" + resources.getString(AppResource.StringIds.ssx_qbank_collect), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity,"请登录后查看", Toast.LENGTH_SHORT).show();
                    }
                } else if (item.type == 5) {
                    // Needs no login. Notices are marked read as soon as the notice screen is
                    // started, not after the user views them.
                    Intent intent = new Intent(activity, AdNotifyActivity.class);
                    activity.startActivity(intent);
                    //已读
                    UserUtils.setNoticeRead(activity, true);
                } else if (item.type == 6) {
                    MobclickAgent.onEvent(activity, "uctizi");
                    if (LoginSessionHelper.isLoggedIn()) {
                        ARouter.getInstance().build("/ssx/user/MyInvitationActivity").navigation();
                    } else {
                        Toast.makeText(activity,"请登录后查看", Toast.LENGTH_SHORT).show();
                    }
                }else if (item.type == 7) {
                    MobclickAgent.onEvent(activity, "ucdingdan");
                    if (LoginSessionHelper.isLoggedIn()) {
                        // The second argument is true only when the online config value xnType
                        // equals "3". The sku comes from AppConfig, not from preferences as in
                        // type 1.
                        WapJumpUtils.jumpToBookOrderListSSX(activity,
                                OnlineConfigManager.getInstance().getConfig(activity,"xnType").equals("3"),AppConfig.getInstance().getSkuId());
                    } else {
                        Toast.makeText(activity,"请登录后查看", Toast.LENGTH_SHORT).show();
                    }
                }else if (item.type == 8) {
                    MobclickAgent.onEvent(activity, "ucyouhui");
                    if (LoginSessionHelper.isLoggedIn()) {
                        // Needs a login, then delegates to jumpToWapPay, which adds its own
                        // device-id check.
                        jumpToWapPay(activity);
                    } else {
                        Toast.makeText(activity,"请登录后查看", Toast.LENGTH_SHORT).show();
                    }
                }else if (item.type == 9) {
                    MobclickAgent.onEvent(activity, "ucyijian");
                    // Feedback opens only with a network connection. The offline toast passes a
                    // string resource id straight to makeText.
                    if (NetworkUtils.isConnected(activity)) {
                        FeedbackHelper.getInstance().openFeedback(activity,false);
                    } else {
                        Toast.makeText(activity, AppResource.StringIds.ssx_res_net, Toast.LENGTH_SHORT).show();
                    }
                }else if (item.type == 10) {
                    MobclickAgent.onEvent(activity, "uchaoping");
                    try {
                        // The store page is keyed by this app's own package name.
                        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else if (item.type == 11) {
                    // Type 11 goes to the same route as type 12 in branches 3 and 4, with no
                    // analytics event and no login check.
                    ARouter.getInstance().build("/ssx/inspiration/InspirationLikeActivity").navigation();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * An inner, non-static holder, so it keeps a reference to the adapter. It looks up only
     * nameView, whose compound drawable also serves as the icon.
     */
    public class FunctionHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public FunctionHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(AppResource.Id.ssx_tv_function_name);
        }
    }

    //跳转优惠详情
    public void jumpToWapPay(Context context) {
        // Switches the shared PayCreater instance into book-pay mode before the URL is built. The
        // setting lives on that singleton, not on this call.
        PayCreater.getInstance().setBookPay(true);
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setAppType(PayCreater.getInstance().appType);
        // The code "67" is used to build the URL and again as the urlType extra, so the two values
        // must stay equal.
        String wapUrl = WapJumpUtils.getWapUrl("67", wapLoginFree, PayCreater.getInstance().callBack.getWapUserInfo());
        Intent intent1 = new Intent(context, PayWebActivity.class);
        // setFlags replaces any existing flags with NEW_TASK, which lets startActivity work even
        // when context is not an Activity.
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent1.putExtra("url", wapUrl);
        intent1.putExtra("urlType", "67");
        intent1.putExtra("scene","");
        // The page opens only when checkString accepts the wap user info's device id. Otherwise a
        // toast asks the user to enable the permission for reading device information.
        if (CommonUtils.checkString(PayCreater.getInstance().callBack.getWapUserInfo().getDeviceId())) {
            context.startActivity(intent1);
        } else {
            Toast.makeText(context, "请打开读取手机设备信息权限", Toast.LENGTH_SHORT).show();
        }
    }
}
