/*
 * Hosts two fragments in one container, a post list and a collection list, and lets two adjoining
 * tab buttons switch between them. initView finds or creates the fragments, gives the tabs
 * mirror-image backgrounds that change with the selected state, and adds both fragments once. It
 * then shows the post list first. onClick keeps each tab's selected state in step with which
 * fragment is shown.
 */
package com.evdanix.ssx.app_ssx.ui.collection;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evdanix.duiba.base_core.global.config.UserHelper;
import com.evdanix.duiba.luntan.topiclist.ui.collect.fragment.MyCollectFragment;
import com.evdanix.duiba.luntan.topiclist.ui.post.fragment.PostFragment;
import com.evdanix.ssx.app_ssx.AppResource;
import com.evdanix.ssx.lib_common.CommonResource;
import com.evdanix.ssx.lib_common.ssx.LoginSessionHelper;
import com.evdanix.ssx.lib_common.ui.base.BaseActivity;
import com.evdanix.ssx.lib_common.utils.DrawableUtils;
import com.evdanix.ssx.lib_common.utils.DensityUtils;

public class MyInvitationActivity extends BaseActivity implements View.OnClickListener {

    private PostFragment postFragment;
    private MyCollectFragment collectFragment;

    private TextView postTab, collectTab;
    private View switchTitleLayout;

    private static final String TAG = MyInvitationActivity.class.getSimpleName();
    private static final String POST_TAG = "ssx_my_post";
    private static final String COLLECT_TAG = "ssx_my_collect";

    @Override
    protected int getLayoutId() {
        return AppResource.LayoutIds.ssx_my_invitation_activity;
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(AppResource.Id.ssx_bar_back).setOnClickListener(this);
        collectTab = findViewById(AppResource.Id.ssx_my_collect);
        collectTab.setOnClickListener(this);
        postTab = findViewById(AppResource.Id.ssx_my_post_invitation);
        postTab.setOnClickListener(this);
        switchTitleLayout = findViewById(AppResource.Id.ssx_ll_switch_title);

        // A recreated activity gets its restored fragments back by tag instead of adding a second pair.
        postFragment = (PostFragment) getSupportFragmentManager().findFragmentByTag(POST_TAG);
        collectFragment = (MyCollectFragment) getSupportFragmentManager().findFragmentByTag(COLLECT_TAG);
        // Both fragments must be found for the restore path to be taken. Otherwise a new pair is
        // created and added below.
        boolean restored = postFragment != null && collectFragment != null;
        if (!restored) {
            postFragment = new PostFragment();
            collectFragment = new MyCollectFragment();
        }

        // Stores the logged-in user's id in the shared user helper during view setup, before the
        // fragments are added or shown.
        UserHelper.INSTANCE.setPOST_PERSON_UID(LoginSessionHelper.getUserId());
        float cornerRadius = DensityUtils.dpToPx(5);
        int borderWidh = DensityUtils.dpToPxInt(1f);
        // The two arrays are mirror images: outRadii rounds the first and last corner pairs, and
        // innerRadii rounds the middle two, so the two tabs form one shape with rounded ends when
        // side by side.
        float[] outRadii = {cornerRadius, cornerRadius, 0, 0, 0, 0, cornerRadius, cornerRadius};
        float[] innerRadii = {0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0};

        int mainColor = ContextCompat.getColor(this, AppResource.Color.main_theme_color);
        int white = ContextCompat.getColor(this, CommonResource.Color.comm_white);

        // Each tab's normal and selected drawables use the same border colour, width and corners,
        // and differ only in their first colour, main theme or white.
        GradientDrawable postNormal = DrawableUtils.createGradientDrawable(mainColor, mainColor, borderWidh, outRadii);
        GradientDrawable postSelect = DrawableUtils.createGradientDrawable(white, mainColor, borderWidh, outRadii);

        GradientDrawable collectNormal = DrawableUtils.createGradientDrawable(mainColor, mainColor, borderWidh, innerRadii);
        GradientDrawable collectSelect = DrawableUtils.createGradientDrawable(white, mainColor, borderWidh, innerRadii);
        // setSelected on the tab switches between these two drawables, which is how onClick
        // changes a tab's look.
        Drawable postBg = DrawableUtils.createSelector(postNormal, postSelect);
        Drawable collectBg = DrawableUtils.createSelector(collectNormal, collectSelect);

        postTab.setBackground(postBg);
        collectTab.setBackground(collectBg);

        // Adds both fragments only on a fresh start. Restored fragments are already attached, and
        // adding them again would place a second copy under the same tag.
        if (!restored) {
            getSupportFragmentManager().beginTransaction().add(AppResource.Id.ssx_invitation_content, postFragment, POST_TAG)
                    .add(AppResource.Id.ssx_invitation_content, collectFragment, COLLECT_TAG)
                    .commit();
        }
        // Runs on both the fresh and the restored path, so the post list is always the one shown
        // after creation, matching the tab selected on the next line.
        getSupportFragmentManager().beginTransaction().hide(collectFragment).show(postFragment).commit();
        postTab.setSelected(true);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == AppResource.Id.ssx_bar_back) {
            onBackPressed();
        } else if (AppResource.Id.ssx_my_post_invitation == viewId) {
            postTab.setSelected(true);
            collectTab.setSelected(false);
            // Hiding and showing, rather than replacing, keeps both fragments alive, so each list
            // keeps its state across tab switches.
            getSupportFragmentManager().beginTransaction().hide(collectFragment).show(postFragment).commit();
        } else if (AppResource.Id.ssx_my_collect == viewId) {
            postTab.setSelected(false);
            collectTab.setSelected(true);
            getSupportFragmentManager().beginTransaction().hide(postFragment).show(collectFragment).commit();
        }
    }
}
