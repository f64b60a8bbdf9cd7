/*
 * Presents a share screen whose five buttons either close it or start a share to one social
 * target. initView routes every button to this activity's onClick. onClick compares the tapped
 * view's id with each resource id and builds a new ShareHelper for the matching platform name.
 * finish is overridden so that every close, from the cancel button or anywhere else, plays the
 * bottom slide-out animation.
 */
package com.evdanix.ssx.app_ssx.ui.share;

import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evdanix.ssx.app_ssx.AppResource;
import com.evdanix.ssx.app_ssx.viewmodel.ShareVM;
import com.evdanix.ssx.lib_common.ui.base.BaseActivity;
import com.evdanix.ssx.lib_common.utils.share.ShareHelper;

public class SSXShareActivity extends BaseActivity implements View.OnClickListener{

    private ShareVM viewModel;

    @Override
    protected int getLayoutId() {
        return AppResource.LayoutIds.ssx_share_layout_dailog;
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(AppResource.Id.ssx_tv_wx_friend).setOnClickListener(this);
        findViewById(AppResource.Id.ssx_tv_wechat).setOnClickListener(this);
        findViewById(AppResource.Id.ssx_tv_qq).setOnClickListener(this);
        findViewById(AppResource.Id.ssx_tv_qq_space).setOnClickListener(this);
        findViewById(AppResource.Id.ssx_tv_share_cancel).setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        viewModel = ViewModelProviders.of(this).get(ShareVM.class);
    }

    @Override
    public void onClick(View v) {
        // An id that matches none of the five branches is ignored.
        if(AppResource.Id.ssx_tv_share_cancel == v.getId()){
            this.finish();
        }else if(AppResource.Id.ssx_tv_wx_friend  == v.getId()){
            // The wx_friend button maps to WechatMoments and the wechat button to Wechat. The
            // third constructor argument is null for every target.
            new ShareHelper(this, WechatMoments.NAME,null).share(this);
        }else if(AppResource.Id.ssx_tv_wechat  == v.getId()){
            new ShareHelper(this, Wechat.NAME,null).share(this);
        }else if(AppResource.Id.ssx_tv_qq  == v.getId()){
            new ShareHelper(this, QQ.NAME,null).share(this);
        } else if(AppResource.Id.ssx_tv_qq_space  == v.getId()){
            new ShareHelper(this, QZone.NAME,null).share(this);
        }

    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition has to run right after super.finish() to replace the default
        // exit animation. The first argument animates the activity revealed underneath, and the
        // second animates this one as it leaves.
        overridePendingTransition(AppResource.AnimIds.ssx_bottom_silent, AppResource.AnimIds.ssx_bottom_out);
    }
}
