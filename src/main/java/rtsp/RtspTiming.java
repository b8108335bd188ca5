package rtsp;

/** Where playback starts, from a Range header. */
public final class RtspTiming {
    public static final RtspTiming DEFAULT = new RtspTiming(0);

    public final long startTimeMs;

    public RtspTiming(long startTimeMs) {
        this.startTimeMs = startTimeMs;
    }

    /** "npt=start-end" in seconds, start "now" meaning 0; other forms throw IllegalArgumentException. */
    public static RtspTiming parseRange(String range) {
        util.Checks.checkArgument(range.startsWith("npt=") && range.contains("-"));
        String start = range.substring(4, range.indexOf('-'));
        return new RtspTiming(start.equals("now") ? 0 : (long) (Double.parseDouble(start) * 1000));
    }
}
