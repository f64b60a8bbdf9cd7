/*
 * Sets the page title, then plays the video from the "url" extra in a VideoView once the URL has
 * passed through ApiHostHelper.rewriteUrl.
 */
package com.evdanix.ai_class.ui.home;

import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.evdanix.ai_class.R;
import com.evdanix.tool_core.helper.ApiHostHelper;

/**
 * Plays the insurance video of a class (extras "url", "urlType").
 */
public class InsuranceVideoActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ai_activity_insurance_video);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.ai_insurance_video);
        String url = getIntent().getStringExtra("url");
        VideoView videoView = findViewById(R.id.vv_insurance);
        // Without a "url" extra the page shows its title but nothing plays.
        if (url != null) {
            videoView.setVideoURI(Uri.parse(ApiHostHelper.rewriteUrl(url)));
            videoView.start();
        }
    }
}
