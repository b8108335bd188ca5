package executor;

/** Runs tasks later; remembers when the last one started. */
public final class DelayedExecutor {
    public volatile long lastRunMillis;
}
