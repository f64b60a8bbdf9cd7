// Stand-in for the live-class SDK's live room / replay screen (not served): shows the class title and the state; a live room plays until closed, a replay plays on a clock from lastProgress (no stream is decoded); states go to LVDataTransfer.
package duia.living.sdk.core.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.ssx.R;

import org.json.JSONObject;

import duia.living.sdk.core.helper.jump.LVDataTransfer;

public class LivingPlayActivity extends Activity {
    public static final String EXTRA_PARAMS = "lv_params";
    public static final String EXTRA_LIVE = "lv_live";
    /** Length the stand-in gives every replay (it decodes nothing). */
    public static final long REPLAY_DURATION_MS = 15000;
    private static final long TICK_MS = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean live;
    private boolean playing;
    private boolean completed;
    private long position;
    private TextView stateView;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) return;
            position = Math.min(REPLAY_DURATION_MS, position + TICK_MS);
            if (position >= REPLAY_DURATION_MS) {
                playing = false;
                completed = true;
                report(LVDataTransfer.STATE_COMPLETED);
            } else {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        live = getIntent().getBooleanExtra(EXTRA_LIVE, false);
        JSONObject params;
        try {
            params = new JSONObject(String.valueOf(getIntent().getStringExtra(EXTRA_PARAMS)));
        } catch (Exception e) {
            params = new JSONObject();
        }
        position = live ? 0 : Math.max(0, Math.min(REPLAY_DURATION_MS - TICK_MS, params.optLong("lastProgress")));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(this);
        titleView.setId(R.id.lv_title);
        titleView.setText(params.optString("title", ""));
        stateView = new TextView(this);
        stateView.setId(R.id.lv_state);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(stateView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        report(LVDataTransfer.STATE_PREPARED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (completed || playing) return;
        playing = true;
        report(LVDataTransfer.STATE_PLAYING);
        if (!live) handler.postDelayed(tick, TICK_MS);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!playing) return;
        playing = false;
        handler.removeCallbacks(tick);
        report(LVDataTransfer.STATE_PAUSED);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(tick);
        if (live && !completed) {
            completed = true;
            report(LVDataTransfer.STATE_COMPLETED);
        }
        super.onDestroy();
    }

    public boolean isLive() {
        return live;
    }

    public long getPosition() {
        return position;
    }

    private void report(String state) {
        stateView.setText(state);
        LVDataTransfer.getInstance().reportState(live, state, position);
    }
}
