/*
 * Every way out goes through finish: the image click, the skip click and the timer's end. The done
 * flag ignores every call after the first; the first cancels the timer and sets BANNER_KEY false
 * before posting. With no stored banner the image stays empty, and a click on it posts the same
 * null-banner event as skip.
 */
package com.example.welcome_banner;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows the stored welcome banner with a skip countdown. A click posts the banner's click event;
 * skip or the end of the countdown posts one without a banner (type -1). Only one event is posted.
 */
public class WelcomeBannerFragment extends Fragment {
    private CountDownTimer timer;
    private boolean done;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wb_fragment_welcome_banner, container, false);
        final WelcomeBanner banner = BannerStore.getBanner(requireContext());
        ImageView image = view.findViewById(R.id.wb_iv_banner);
        final TextView skip = view.findViewById(R.id.wb_tv_skip);
        if (banner != null) {
            Glide.with(this).load(banner.getImageUrl()).into(image);
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(banner);
            }
        });
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(null);
            }
        });
        // No banner, or a show time of 0 or below, falls back to 3 seconds. For example, showTime
        // 5 gives a 5000 ms timer ticking every second.
        int seconds = banner != null && banner.getShowTime() > 0 ? banner.getShowTime() : 3;
        skip.setText(getString(R.string.wb_skip, seconds));
        timer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up, so the label reads 3 with 2400 ms left and shows at least 1 while
                // time remains.
                skip.setText(getString(R.string.wb_skip, (int) Math.ceil(millisUntilFinished / 1000.0)));
            }

            @Override
            public void onFinish() {
                finish(null);
            }
        }.start();
        return view;
    }

    private void finish(WelcomeBanner banner) {
        if (done) {
            return;
        }
        done = true;
        if (timer != null) {
            timer.cancel();
        }
        BannerSpUtils.putBoolean(requireContext(), BannerSpUtils.BANNER_KEY, false);
        EventBus.getDefault().post(new WelcomeBannerClickEvent(banner));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer along with the view, so onFinish does not post an event after the view
        // is gone.
        if (timer != null) {
            timer.cancel();
        }
    }
}
