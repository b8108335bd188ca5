/*
 * Bundles a decoder's counters with the event time they were reported at and an int index, all
 * fixed at construction.
 */
package analytics;

/** Decoder stats reported at an event time. */
public final class EventDispatch {
    public final EventTimestamp eventTime;
    public final player.DecoderStats decoderStats;
    public final int index;

    public EventDispatch(EventTimestamp eventTime, player.DecoderStats decoderStats, int index) {
        this.eventTime = eventTime;
        this.decoderStats = decoderStats;
        this.index = index;
    }
}
