package mediasource;

/** A period read progressively from one stream. */
public final class ProgressivePeriod {
    public extractor.SeekMapping seekMap;
    public long durationUs;

    /** Keeps seekMap and the duration it gives. */
    public void applySeekMap(extractor.SeekMapping seekMap) {
        this.seekMap = seekMap;
        this.durationUs = seekMap.durationUs;
    }
}
