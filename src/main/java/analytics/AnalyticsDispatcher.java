package analytics;

import android.os.SystemClock;
import android.util.SparseArray;

/** Reports analytics events, each with its event time, to its listeners. */
public final class AnalyticsDispatcher {
    /** The periods being played. */
    public static final class PeriodQueue {
        public mediasource.PeriodId readingPeriodId;
    }

    public final PeriodQueue periodQueue = new PeriodQueue();
    public final player.ListenerSet listeners = new player.ListenerSet();
    /** The time of the last event of each id. */
    public final SparseArray<EventTimestamp> eventTimes = new SparseArray<>();

    /** Records eventTime under eventId and hands event to the listeners. */
    public void reportEvent(EventTimestamp eventTime, int eventId, Object event) {
        eventTimes.put(eventId, eventTime);
        listeners.sendEvent(eventId, event);
    }

    /** Now, for no particular period. */
    public EventTimestamp currentEventTime() {
        return eventTimeFor(null);
    }

    /** Now, for periodId. */
    public EventTimestamp eventTimeFor(mediasource.PeriodId periodId) {
        return new EventTimestamp(SystemClock.elapsedRealtime(), periodId);
    }
}
