// Stand-in for Tencent Mars xlog (not served): the log facade; writes through the installed LogImp, else android.util.Log.
package com.tencent.mars.xlog;

public class Log {
    public interface LogImp {
        void logD(String tag, String msg);

        void logI(String tag, String msg);

        void logW(String tag, String msg);

        void logE(String tag, String msg);
    }

    private static LogImp imp;

    public static void setLogImp(LogImp logImp) {
        imp = logImp;
    }

    public static LogImp getImpl() {
        return imp;
    }

    private static String fmt(String format, Object... args) {
        if (format == null) return "";
        if (args == null || args.length == 0) return format;
        // A format that String.format rejects is logged here as written, whereas Mars lets the
        // formatting exception reach the caller.
        try {
            return String.format(format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }

    public static void d(String tag, String format, Object... args) {
        String msg = fmt(format, args);
        if (imp != null) imp.logD(tag, msg); else android.util.Log.d(tag, msg);
    }

    public static void i(String tag, String format, Object... args) {
        String msg = fmt(format, args);
        if (imp != null) imp.logI(tag, msg); else android.util.Log.i(tag, msg);
    }

    public static void w(String tag, String format, Object... args) {
        String msg = fmt(format, args);
        if (imp != null) imp.logW(tag, msg); else android.util.Log.w(tag, msg);
    }

    public static void e(String tag, String format, Object... args) {
        String msg = fmt(format, args);
        if (imp != null) imp.logE(tag, msg); else android.util.Log.e(tag, msg);
    }
}
