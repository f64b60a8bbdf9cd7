package com.evdanix.ssx.app_main.splash;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.ssx.app_main.R;

/** The first-start guide (routes /ssx/welcome/SSXWelcomeVideoActivity and SSXGuideUserInfoActivity): a text and "enter". */
public class GuideActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tstart_activity_guide);
        // the splash plays the welcome guide once: remember it was shown
        getSharedPreferences("WelcomeVideo", Context.MODE_PRIVATE).edit().putBoolean("isPlay", true).apply();
        findViewById(R.id.guide_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/ssxdesign/main/MainActivity").navigation(GuideActivity.this);
                finish();
            }
        });
    }
}
