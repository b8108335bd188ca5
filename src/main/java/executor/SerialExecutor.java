package executor;

import java.util.concurrent.Semaphore;

/** Runs tasks one at a time, each holding its one permit. */
public final class SerialExecutor {
    public final Semaphore permits = new Semaphore(1);
}
