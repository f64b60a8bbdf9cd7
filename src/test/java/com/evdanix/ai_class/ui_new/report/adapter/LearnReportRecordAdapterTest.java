/*
 * One test drives LearnReportRecordAdapter with one row type at a time, 0 for watch records, 1 for
 * homework and 3 for question bank papers, each time in a fresh RecyclerView set as the activity's
 * content. Four watch rows then exercise FloatingBarItemDecoration's gaps, drawn titles and title
 * lookup. The dialog part taps TwoBtTitleDialog's right button, and the status bar helper's color
 * is read back from the window.
 */
package com.evdanix.ai_class.ui_new.report.adapter;

import static org.junit.Assert.*;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ai_class.R;
import com.evdanix.ai_class.dialog.TwoBtTitleDialog;
import com.evdanix.ai_class.entity.ClassLearnHWorkBean;
import com.evdanix.ai_class.entity.ClassLearnTkuBean;
import com.evdanix.ai_class.entity.VideoRecordingBean;
import com.evdanix.ai_class.hepler.ImmersionBarHelper;
import com.evdanix.ai_class.view.FloatingBarItemDecoration;
import com.evdanix.ssx.TestApp;
import com.gyf.immersionbar.ImmersionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The class module's report list, its sticky headers, its two-button dialog and its status bar helper. */
@RunWith(RobolectricTestRunner.class)
public class LearnReportRecordAdapterTest {

    /**
     * setData gets a new mutable list and the type number that picks the row layout; a new
     * RecyclerView is built on every call, so holders from earlier bindings are never reused.
     */
    static RecyclerView bind(AppCompatActivity a, LearnReportRecordAdapter adapter, int type, Object... rows) {
        adapter.setData(new ArrayList<>(Arrays.asList(rows)), type);
        return list(a, adapter);
    }

    /**
     * Replaces the activity's content with a list laid out at 1080 by 2000 pixels so the rows on
     * screen have bound holders.
     */
    static RecyclerView list(AppCompatActivity a, RecyclerView.Adapter<?> adapter) {
        RecyclerView rv = new RecyclerView(a);
        rv.setLayoutManager(new LinearLayoutManager(a));
        rv.setAdapter(adapter);
        a.setContentView(rv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 2000);
        return rv;
    }

    /**
     * Fails with a NullPointerException if the position has no bound holder or the row lacks the
     * view id.
     */
    static String text(RecyclerView rv, int pos, int id) {
        return ((TextView) rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void reportRowsHeadersDialogAndStatusBar() {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LearnReportRecordAdapter adapter = new LearnReportRecordAdapter();
        // A one-element array lets the lambda record the clicked position; -1 means no click yet,
        // and tapping row 0 must set it to 0.
        int[] clicked = {-1};
        adapter.setListener(position -> clicked[0] = position);
        VideoRecordingBean watched = new VideoRecordingBean();
        watched.setCourseName("Cash and bank");
        watched.setProgress(90);
        RecyclerView rv = bind(a, adapter, 0, watched);
        assertEquals("Cash and bank", text(rv, 0, R.id.ai_view_course_tv_title));
        // Only the fixed prefix of the watch state text is checked.
        assertTrue(text(rv, 0, R.id.ai_view_course_state).startsWith("观看至"));
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(0, clicked[0]);

        ClassLearnHWorkBean work = new ClassLearnHWorkBean();
        // Accuracy 45.5 with status 100 is shown as 46, so the value is rounded to a whole
        // percent, not cut down to 45.
        work.setStatus(100);
        work.setAccuracy(45.5);
        rv = bind(a, adapter, 1, work);
        assertEquals("正确率46%", text(rv, 0, R.id.ai_view_work_state));

        ClassLearnTkuBean contest = new ClassLearnTkuBean();
        // With paper type 8 the title is a fixed label rather than the paper name, the mock name
        // fills the content line, and the score "0.0" is shown as a whole 0.
        contest.setPaperType(8);
        contest.setPaperName("Paper");
        contest.setMockName("Spring contest");
        contest.setDoStatus(100);
        contest.setUserScore("0.0");
        rv = bind(a, adapter, 3, contest);
        assertEquals("模考大赛", text(rv, 0, R.id.ai_view_qbank_tv_title));
        assertEquals("Spring contest", text(rv, 0, R.id.ai_view_qbank_tv_content));
        assertEquals("得分0分", text(rv, 0, R.id.ai_view_qbank_state));

        // sticky headers: a gap above each group's first row, its title drawn there and pinned on top
        Map<Integer, String> groups = new HashMap<>();
        groups.put(0, "Today");
        groups.put(2, "Earlier");
        FloatingBarItemDecoration deco = new FloatingBarItemDecoration(groups);
        // Four identical rows, with groups starting at positions 0 and 2, so row 2 opens a group
        // and row 1 does not.
        rv = bind(a, adapter, 0, watched, watched, watched, watched);
        // The decoration is added after binding, so the list is measured and laid out again for
        // its offsets to apply.
        rv.addItemDecoration(deco);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 2000);
        Rect gap = new Rect();
        rv.getDecoratedBoundsWithMargins(rv.getChildAt(1), gap);
        Rect headed = new Rect();
        rv.getDecoratedBoundsWithMargins(rv.getChildAt(2), headed);
        // Row 2 gets the header gap above it, so its decorated bounds are taller than those of row
        // 1, which only continues the first group.
        assertTrue(headed.height() > gap.height());
        List<String> drawn = new ArrayList<>();
        // A Canvas that collects every drawText string shows which titles the decoration painted
        // without checking pixels.
        Canvas canvas = new Canvas() {
            @Override
            public void drawText(String t, float x, float y, Paint p) {
                drawn.add(t);
            }
        };
        rv.draw(canvas);
        assertTrue(drawn.toString(), drawn.contains("Today") && drawn.contains("Earlier"));
        // Position 3 starts no group, so the nearest group start at or before it, position 2,
        // supplies "Earlier".
        assertEquals("Earlier", deco.getTitleAtOrBefore(3));

        // the two-button dialog reports each button and closes
        boolean[] taps = new boolean[2];
        TwoBtTitleDialog dialog = TwoBtTitleDialog.newInstance(true, true, 17).setTitle("Leave the class?")
                .setActionLeft("Stay").setActionRight("Leave")
                .setLeftListener(v -> taps[0] = true).setRightListener(v -> taps[1] = true);
        dialog.show(a.getSupportFragmentManager(), "two");
        TestApp.waitFor("dialog", () -> dialog.getView() != null);
        assertEquals("Leave the class?", ((TextView) dialog.getView().findViewById(R.id.tv_title)).getText().toString());
        // Tapping the right button must call only the right listener and dismiss the dialog; the
        // wait ends once the fragment is no longer added.
        dialog.getView().findViewById(R.id.tv_action_right).performClick();
        TestApp.waitFor("dismissed", () -> !dialog.isAdded());
        assertTrue(taps[1] && !taps[0]);

        ImmersionBarHelper.setClassTabTipStatusBar(ImmersionBar.with(a), R.color.cl_909399);
        // After the helper runs, the window's status bar color must equal the resolved color of
        // the resource passed in.
        assertEquals(a.getColor(R.color.cl_909399), a.getWindow().getStatusBarColor());
    }
}
