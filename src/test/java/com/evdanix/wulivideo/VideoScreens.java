package com.evdanix.wulivideo;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.design.activity.MainActivity;
import com.evdanix.design.activity.MainActivityTest;
import com.evdanix.ssx.TestApp;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.utils.AppInitializer;
import com.evdanix.tool_core.helper.UserStateHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


import duia.duiaapp.res.R;

/** What the short-video tests share: the app started as the splash leaves it, the video tab opened. */
public final class VideoScreens {
    private VideoScreens() {
    }

    /** Signed out; the app's init (as the splash runs it) and the cached sku list; then the design main shell. */
    public static MainActivity startMain() {
        TestApp.server();
        Context app = initApp();
        MainActivityTest.cacheSkuList();
        return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
    }

    /** The app's init, as the splash runs it after the privacy agreement (it hands sku and user to the video module). */
    public static Context initApp() {
        Context app = RuntimeEnvironment.getApplication();
        AppInitializer.getInstance().init(app, AppConfig.getInstance().getSdkConfig());
        return app;
    }

    /** Taps the video tab and waits for the feed's first videos. */
    public static RecyclerView openVideoTab(MainActivity main) {
        main.findViewById(R.id.image_video).performClick();
        RecyclerView list = main.findViewById(R.id.tspeak_rv);
        TestApp.waitFor("videos", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return list;
    }

    public static void signOut() {
        UserStateHelper.setLogin(false);
    }

    public static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }
}
