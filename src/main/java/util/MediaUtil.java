package util;

/** Media helpers. */
public final class MediaUtil {
    /** Milliseconds as microseconds. */
    public static long msToUs(long timeMs) {
        return timeMs * 1000;
    }
}
