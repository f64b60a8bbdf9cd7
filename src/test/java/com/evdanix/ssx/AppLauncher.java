/*
 * Runs the app under Robolectric as a scripted session. The stub server is started and used as API
 * host, and an activity is built from the launch intent or from the class named by the activity
 * property. Each entry of the taps property is then applied in order. After startup and after
 * every entry, settle runs the main looper and switches to any activity that was started, and show
 * prints the visible view tree, plus the dialog on top if one is showing, and saves a PNG of the
 * window. Native graphics mode makes that drawing produce real pixels.
 */
package com.evdanix.ssx;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.ApiServer;

/**
 * The start command (src/build/start.sh): starts the API stand-in server and the launcher activity (or the one
 * named by -Dactivity=class) under Robolectric, taps the views named in -Dtaps=id,id=text,... (resource entry
 * names; id=text types the text), follows started activities, prints the screen and writes
 * target/screens/&lt;n&gt;.png after each step.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start(0).useAsApiHost();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        String start = System.getProperty("activity", "");
        // A non-empty activity property replaces the launch intent with one naming that class in
        // the app's package.
        if (!start.isEmpty()) launch = new Intent().setClassName(RuntimeEnvironment.getApplication(), start);
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        activity = settle(activity);
        show(activity, 0);
        String taps = System.getProperty("taps", "");
        int step = 1;
        // An empty taps property splits into one empty string, which is skipped. For example,
        // "name_et=Ann,send_tv" types "Ann" into name_et and then taps send_tv.
        for (String step0 : taps.split(",")) {
            if (step0.trim().isEmpty()) continue;
            // "id=text" types the text into that view, a plain id taps it
            String id = step0.split("=", 2)[0].trim();
            // Split with limit 2, so any further "=" stays in the typed text.
            String text = step0.contains("=") ? step0.split("=", 2)[1] : null;
            // getIdentifier returns 0 when no id resource has this entry name; the step is then
            // only reported as having no view.
            int res = activity.getResources().getIdentifier(id, "id", activity.getPackageName());
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            // A showing dialog that contains the id takes precedence over the activity.
            View v = res == 0 ? null : dialog != null && dialog.isShowing() && dialog.findViewById(res) != null
                    ? dialog.findViewById(res) : activity.findViewById(res);
            System.out.println(v == null ? "no view with id " + id : (text == null ? "tap " : "type into ") + id);
            // Text given for a view that is not a TextView falls through, and the view is tapped
            // instead.
            if (v instanceof TextView && text != null) ((TextView) v).setText(text);
            else if (v != null) v.performClick();
            activity = settle(activity);
            // The step number grows for every entry that was not skipped, including entries with
            // no view, so picture numbers follow the order of the entries.
            show(activity, step++);
        }
        server.stop();
    }

    /** Runs the looper (with delayed tasks) and follows an activity that was started. */
    private static Activity settle(Activity activity) throws Exception {
        // Five rounds. Each round idles delayed tasks up to 3 seconds ahead, sleeps 300 ms so
        // background threads can post back, and idles again. It then takes one started activity,
        // first from the application's queue and otherwise from the current activity's queue. At
        // most one activity is followed per round, so a chain up to five starts deep is followed.
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
            Thread.sleep(300);
            ShadowLooper.idleMainLooper();
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) next = Shadows.shadowOf(activity).getNextStartedActivity();
            // An intent without a component, such as an implicit one, is dropped and the current
            // activity is kept.
            if (next != null && next.getComponent() != null) {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
            }
        }
        return activity;
    }

    private static void show(Activity activity, int step) throws Exception {
        System.out.println("== screen " + step + ": " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        print(root, "  ");
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  (dialog on top)");
            print(dialog.getWindow().getDecorView(), "    ");
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        // A window that has not been laid out has zero size, and createBitmap throws on zero
        // sizes, so both sides are clamped to at least 1.
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Files are named by step number, so a later run replaces the pictures of an earlier one.
        File png = new File(dir, step + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + png.getPath());
    }

    private static void print(View v, String indent) {
        // A view that is not visible is skipped along with everything under it.
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            // Ids that are not resource entries make getResourceEntryName throw; such views are
            // printed without an id.
            try {
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Exception ignored) {
            }
        }
        // Text is printed only when non-empty, in quotes after the class and id.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) line.append(" \"").append(((TextView) v).getText()).append('"');
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent + "  ");
        }
    }
}
