package mediasource;

/** A period of the timeline, by uid and window sequence number. */
public final class PeriodId {
    public final Object periodUid;
    public final long windowSequenceNumber;

    public PeriodId(Object periodUid, long windowSequenceNumber) {
        this.periodUid = periodUid;
        this.windowSequenceNumber = windowSequenceNumber;
    }
}
