package extractor;

/** Where a stream can be sought, over a duration. */
public final class SeekMapping {
    public final long durationUs;
    public final boolean seekable;

    public SeekMapping(long durationUs, boolean seekable) {
        this.durationUs = durationUs;
        this.seekable = seekable;
    }
}
