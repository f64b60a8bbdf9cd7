/*
 * Shows up to two video courses as cards in the home list. Each card has a cover loaded through
 * Glide with rounded corners, a title, chapter and lecture counts, and a learner count. The
 * constructor only finds the views and makes the free-video icon open VideoListActivity. Bind
 * fills the cards from the list and replaces both card click listeners so they capture that list.
 * A tap on a card opens VideoListActivity and then asks LoginSessionHelper to play the matching
 * course.
 */
package com.evdanix.ssx.app_ssx.adapters.home.holders;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evdanix.ssx.app_ssx.AppResource;
import com.evdanix.ssx.app_ssx.ui.video.VideoListActivity;
import com.evdanix.ssx.lib_common.ssx.LoginSessionHelper;
import com.evdanix.ssx.lib_common.ssx.bean.VideoCourses;
import com.evdanix.ssx.lib_common.utils.DensityUtils;
import com.evdanix.ssx.lib_common.utils.ImageUrlUtils;
import com.evdanix.ssx.lib_common.utils.glide.RoundedCornersTransform;

import java.util.List;
import java.util.Locale;

public class VideoClassHolder extends AbsHolder<List<VideoCourses>> implements View.OnClickListener {
    private ConstraintLayout firstCard;
    private ImageView firstCover;
    private ImageView secondCover;
    private TextView firstName;
    private TextView secondName;
    private TextView firstContent;
    private TextView secondContent;
    private TextView firstLearned;
    private TextView secondLearned;
    private ConstraintLayout secondCard;
    private ImageView freeVideoIcon;

    public VideoClassHolder(View itemView) {
        super(itemView);
        firstCard = itemView.findViewById(AppResource.Id.ssx_home_video_cl_1);
        firstCover = itemView.findViewById(AppResource.Id.ssx_home_video_iv_cover_1);
        firstName = itemView.findViewById(AppResource.Id.ssx_home_video_tv_name_1);
        firstContent = itemView.findViewById(AppResource.Id.ssx_home_video_tv_content_1);
        firstLearned = itemView.findViewById(AppResource.Id.ssx_home_video_tv_learned_1);

        secondCover = itemView.findViewById(AppResource.Id.ssx_home_video_iv_cover_2);
        secondName = itemView.findViewById(AppResource.Id.ssx_home_video_tv_name_2);
        secondContent = itemView.findViewById(AppResource.Id.ssx_home_video_tv_content_2);
        secondLearned = itemView.findViewById(AppResource.Id.ssx_home_video_tv_learned_2);

        secondCard = itemView.findViewById(AppResource.Id.ssx_home_video_cl_2);
        freeVideoIcon = itemView.findViewById(AppResource.Id.ssx_iv_free_video);
        freeVideoIcon.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemView.getContext().startActivity(new Intent(itemView.getContext(), VideoListActivity.class));
                    }
                });
    }


    @Override
    public void bind(Context context, List<VideoCourses> data) {
        // The options are rebuilt on every bind: a corner radius of 15dp, the transform's four
        // flags set to true, true, false, false, and the ssx_video_pla drawable shown if a cover
        // fails to load.
        RoundedCornersTransform roundedCornersTransform = new RoundedCornersTransform(DensityUtils.dp2px(15f), true, true, false, false);
        RequestOptions roundedOptions = new RequestOptions()
                .transform(roundedCornersTransform)
                .error(AppResource.DrawableRes.ssx_video_pla);
        // The list must hold at least one course, because the first card is always filled from
        // index 0 with no size check.
        Glide.with(firstCover)
                .load(ImageUrlUtils.getFullUrl(data.get(0).getCoverUrl()))
                .apply(roundedOptions)
                .into(firstCover);
        firstName.setText(data.get(0).getTitle());
        // Produces text such as "5章20小节" for 5 chapters and 20 lectures; the learned line below
        // reads like "120已学".
        firstContent.setText(String.format(Locale.CHINA, "%1$d章%2$d小节", data.get(0).getChapterNum(), data.get(0).getLectureNum()));
        firstLearned.setText(String.format(Locale.CHINA, "%1$d已学", data.get(0).getStudentNum()));
        // With one course the second card is hidden, and its views keep whatever an earlier bind
        // put there. The else branch makes the card visible again when a second course arrives.
        if (data.size() < 2) {
            secondCard.setVisibility(View.GONE);
        } else {
            Glide.with(secondCover)
                    .load(ImageUrlUtils.getFullUrl(data.get(1).getCoverUrl()))
                    .apply(roundedOptions)
                    .into(secondCover);
            secondName.setText(data.get(1).getTitle());
            secondContent.setText(String.format(Locale.CHINA, "%1$d章%2$d小节", data.get(1).getChapterNum(), data.get(1).getLectureNum()));
            secondLearned.setText(String.format(Locale.CHINA, "%1$d已学", data.get(1).getStudentNum()));
            secondCard.setVisibility(View.VISIBLE);
        }

        // Listeners are reset on every bind, so each one uses this bind's context and list rather
        // than those of an earlier bind.
        firstCard.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The list activity is started first, and then playVideo is called with
                        // the first course.
                        context.startActivity(new Intent(context, VideoListActivity.class));
                        LoginSessionHelper.playVideo(context, data.get(0));
                    }
                });

        secondCard.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Size is checked again at tap time, so a one-course list never reads
                        // index 1.
                        if (data.size() > 1) {
                            context.startActivity(new Intent(context, VideoListActivity.class));
                            LoginSessionHelper.playVideo(context, data.get(1));
                        }
                    }
                });

    }

    @Override
    public void onClick(View view) {

    }
}
