// Stand-in for Tencent Mars xlog (not served): the log implementation; logs at or above the opened level to android.util.Log.
package com.tencent.mars.xlog;

public class Xlog implements Log.LogImp {
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;
    public static final int AppednerModeAsync = 0;
    public static final int AppednerModeSync = 1;

    private static int level = LEVEL_DEBUG;

    public static void appenderOpen(int logLevel, int mode, String cacheDir, String logDir, String namePrefix, int cacheDays, String pubKey) {
        level = logLevel;
    }

    /** The stand-in has no file appender: everything at or above the level goes to android.util.Log. */
    public static void setConsoleLogOpen(boolean open) {
    }

    @Override
    public void logD(String tag, String msg) {
        if (level <= LEVEL_DEBUG) android.util.Log.d(tag, msg);
    }

    @Override
    public void logI(String tag, String msg) {
        if (level <= LEVEL_INFO) android.util.Log.i(tag, msg);
    }

    @Override
    public void logW(String tag, String msg) {
        if (level <= LEVEL_WARNING) android.util.Log.w(tag, msg);
    }

    @Override
    public void logE(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
