package com.evdanix.downtool.duia;

/**
 * Maps the video module's raw download state to the task status used by the offline screens.
 */
public class DownStateHelper {
    public static final int PAUSED = 100;
    public static final int FAILED = 200;
    public static final int DOWNLOADING = 300;
    public static final int FINISHED = 400;
    public static final int WAITING = 500;

    /**
     * Raw 0 waiting, 1 downloading, 2 paused, 3 failed, 4 finished; other values pass unchanged.
     */
    public static int convertState(int rawState) {
        switch (rawState) {
            case 0:
                return WAITING;
            case 1:
                return DOWNLOADING;
            case 2:
                return PAUSED;
            case 3:
                return FAILED;
            case 4:
                return FINISHED;
            default:
                return rawState;
        }
    }
}
