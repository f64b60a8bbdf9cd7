/*
 * Popup that, when clicked, shares a configurable text and URL through ShareUtils and reports the
 * outcome to an optional Handler. onClick builds the share from online config, starts the share
 * and dismisses the popup at once, without waiting for any callback. Completion and cancel both
 * reset the share state and post message 3; only the three listed exception names post anything,
 * message 2184 and then message 3 half a second later. Showing the popup and completing a share
 * each log an analytics event whose id is the current user's skuId.
 */
package com.evdanix.video.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.evdanix.onlineconfig.core.OnlineConfigManager;
import com.evdanix.video.R;
import com.evdanix.video.db.UserVideoInfoDao;
import com.evdanix.video.utils.ShareStateUtils;
import com.evdanix.video.utils.ShareTextUtils;
import com.evdanix.video.utils.ShareUtils;
import com.evdanix.video.utils.SpUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class SharePopupWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    /**
     * May be null; every send below checks for null first.
     */
    private Handler handler;

    public SharePopupWindow(Context context, Handler handler) {
        super(context);
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        String url = OnlineConfigManager.getInstance().getConfig(context, "Force_Share_Url");
        String text = OnlineConfigManager.getInstance().getConfig(context, "Force_Share_Text");
        // The text falls back to the default string resource when the config value is null, empty
        // or the literal string "null"; the URL has no such fallback.
        if (text == null || "".equals(text)  || "null".equals(text))
        text = context.getResources().getString(R.string.default_share_text);
        String imgUrl = ShareTextUtils.getDefaultText();
        ShareUtils.share(context, text, url, null, null, imgUrl, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                SpUtils.put(context,"lastShow",-1L);
                MobclickAgent.onEvent(context, UserVideoInfoDao.getInstence().getUser(context).getSkuId() + "");
                ShareStateUtils.setState(context, "", 0);
                if (null != handler) {
                    handler.sendEmptyMessage(3);
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // Errors are matched by simple class name, so the SDK exception classes are never
                // referenced directly.
                String exceptionName = throwable.getClass().getSimpleName();
                // 微信未安装或不支持该分享方式时通知界面
                if ("WechatClientNotExistException".equals(exceptionName) ||
                        "WechatTimelineNotSupportedException".equals(exceptionName) ||
                        "WechatFavoriteNotSupportedException".equals(exceptionName)) {
                    if (null != handler) {
                        handler.sendEmptyMessage(2184);
                        handler.sendEmptyMessageDelayed(3, 500);
                    }
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ShareStateUtils.setState(context, "", 0);
                if (null != handler) {
                    handler.sendEmptyMessage(3);
                }
            }
        });
        dismiss();
    }


    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        MobclickAgent.onEvent(context, UserVideoInfoDao.getInstence().getUser(context).getSkuId() + "");
    }
}
