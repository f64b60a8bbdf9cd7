/*
 * Shows one full-screen planning image and closes when its back button is tapped. initView looks
 * up two image views, has Glide load a bundled mipmap into one, and makes a tap on the other call
 * finish.
 */
package com.evdanix.ssx.app_ssx.ui.planning;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evdanix.ssx.app_ssx.AppResource;
import com.evdanix.ssx.lib_common.ui.base.BaseActivity;

public class PlanningActivity extends BaseActivity {
    private ImageView imageView;
    private ImageView backView;

    @Override
    protected int getLayoutId() {
        return AppResource.LayoutIds.ssx_activity_planning;
    }

    @Override
    public void initView() {
        super.initView();
        imageView = (ImageView) findViewById(AppResource.Id.image_planning);
        backView = (ImageView) findViewById(AppResource.Id.planning_back);
        // Glide.with(this) ties the load to this activity's lifecycle, so the request stops when
        // the activity is destroyed.
        Glide.with(this).load(AppResource.MipmapIds.ssx_planning).into(imageView);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
