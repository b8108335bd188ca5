package analytics;

/** When an event happened, and for which period. */
public final class EventTimestamp {
    public final long realtimeMs;
    public final mediasource.PeriodId periodId;

    public EventTimestamp(long realtimeMs, mediasource.PeriodId periodId) {
        this.realtimeMs = realtimeMs;
        this.periodId = periodId;
    }
}
