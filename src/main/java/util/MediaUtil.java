package util;

import android.os.Build;

/** Media helpers. */
public final class MediaUtil {
    /** The device's SDK level. */
    public static final int SDK_INT = Build.VERSION.SDK_INT;

    /** Milliseconds as microseconds. */
    public static long msToUs(long timeMs) {
        return timeMs * 1000;
    }
}
