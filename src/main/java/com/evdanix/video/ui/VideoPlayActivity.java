/*
 * Plays one video chosen by intent extras and, each time it leaves the foreground, saves how far
 * playback got as a watch record through VideoHelper.saveRecord. When no positive video id is
 * given, the course id is used instead, both to start playback and to key the record, so the two
 * stay matched. Playback starts in onCreate, is paused in onPause before the position is read, and
 * the player is released in onDestroy.
 */
package com.evdanix.video.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.evdanix.video.R;
import com.evdanix.video.ijk.DuiaIjkVideoView;
import com.evdanix.video.utils.VideoHelper;
import com.evdanix.videotransfer.entity.UploadBean;

/**
 * The video module's course player: plays one video of a course (from the network or the
 * download cache) and keeps how far it was watched as a watch record.
 */
public class VideoPlayActivity extends Activity {
    public static final String EXTRA_COURSE_ID = "courseId";
    public static final String EXTRA_VIDEO_ID = "videoId";
    public static final String EXTRA_SKU_ID = "skuId";
    public static final String EXTRA_ONLINE = "online";

    private DuiaIjkVideoView videoView;
    private int courseId, videoId, skuId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_play);
        // A missing extra reads as 0. For example, courseId 12 with no videoId gives the id "12"
        // for both the player and the record.
        courseId = getIntent().getIntExtra(EXTRA_COURSE_ID, 0);
        videoId = getIntent().getIntExtra(EXTRA_VIDEO_ID, 0);
        skuId = getIntent().getIntExtra(EXTRA_SKU_ID, 0);
        ((TextView) findViewById(R.id.video_play_title)).setText(getString(R.string.video_play_title, courseId));
        videoView = findViewById(R.id.video_play_view);
        // The second argument is true when the online extra is false, meaning the video plays from
        // the download cache. The extra defaults to true, so an intent without it plays online.
        videoView.setVideoId(String.valueOf(videoId > 0 ? videoId : courseId), !getIntent().getBooleanExtra(EXTRA_ONLINE, true));
        findViewById(R.id.video_play_back).setOnClickListener(v -> finish());
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is paused before its position is read, so the record holds the point where
        // playback stopped.
        videoView.pause();
        UploadBean record = new UploadBean();
        record.setVideoId(String.valueOf(videoId > 0 ? videoId : courseId));
        record.setClassId(String.valueOf(courseId));
        record.setCourseId(courseId);
        record.setSkuId(skuId);
        // Position and duration are cast to int. saveRecord replaces any earlier record with the
        // same video id and class id; the class id here is the course id.
        record.setProgress((int) videoView.getCurrentPosition());
        record.setVideoLength((int) videoView.getDuration());
        VideoHelper.saveRecord(record);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.releasePlayer();
    }
}
