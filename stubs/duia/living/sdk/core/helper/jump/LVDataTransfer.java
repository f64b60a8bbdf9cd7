// Stand-in for the live-class SDK (not served): holds the data the app hands to live classes (the signed-in flag), opens the plain live / replay screen for a launch (params as JSON), keeps the last launch and reports the screen's states.
package duia.living.sdk.core.helper.jump;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import duia.living.sdk.core.view.LivingPlayActivity;

public class LVDataTransfer {
    public interface OnStateListener {
        /** state: one of the STATE_ constants; positionMs: replay position (0 for a live room). */
        void onState(boolean live, String state, long positionMs);
    }

    public static final String STATE_PREPARED = "prepared";
    public static final String STATE_PLAYING = "playing";
    public static final String STATE_PAUSED = "paused";
    public static final String STATE_COMPLETED = "completed";

    private static final LVDataTransfer instance = new LVDataTransfer();
    private final LvData lvData = new LvData();
    private String lastLaunchJson;
    private boolean lastLaunchIsLive;
    private String state;
    private OnStateListener stateListener;

    public static LVDataTransfer getInstance() {
        return instance;
    }

    public LvData getLvData() {
        return lvData;
    }

    /** Opens a live room; paramsJson is the app's launch parameters (title, liveId, classID, user...) as JSON. */
    public void startLiving(Context context, String paramsJson) {
        start(context, paramsJson, true);
    }

    /** Opens a replay (online or downloaded); paramsJson as for startLiving (vodPlayUrl / filePath, lastProgress ms). */
    public void startRecord(Context context, String paramsJson) {
        start(context, paramsJson, false);
    }

    private synchronized void start(Context context, String paramsJson, boolean live) {
        lastLaunchJson = paramsJson;
        lastLaunchIsLive = live;
        state = null;
        Intent intent = new Intent(context, LivingPlayActivity.class);
        intent.putExtra(LivingPlayActivity.EXTRA_PARAMS, paramsJson);
        intent.putExtra(LivingPlayActivity.EXTRA_LIVE, live);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public synchronized String getLastLaunchJson() {
        return lastLaunchJson;
    }

    public synchronized boolean isLastLaunchLive() {
        return lastLaunchIsLive;
    }

    /** The screen's latest state (null before the screen is prepared). */
    public synchronized String getState() {
        return state;
    }

    public synchronized void setOnStateListener(OnStateListener listener) {
        stateListener = listener;
    }

    /** Called by the live / replay screen. */
    public void reportState(boolean live, String newState, long positionMs) {
        OnStateListener l;
        synchronized (this) {
            state = newState;
            l = stateListener;
        }
        if (l != null) l.onState(live, newState, positionMs);
    }

    public static class LvData {
        public boolean isLogin;
    }
}
