package logging;

import android.util.Log;

/** Logs through android.util.Log; debug messages only while debugEnabled is set. */
public final class Logger {
    public static volatile boolean debugEnabled;

    public final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    /** Formats the message and logs it at level 1 (debug) or 2 (warning). */
    public static void log(int level, String tag, String format, Object... args) {
        if (level == 2) {
            Log.w(tag, String.format(format, args));
        } else if (debugEnabled) {
            Log.d(tag, String.format(format, args));
        }
    }
}
