package executor;

import java.util.concurrent.Semaphore;

/** A permit taken from a semaphore, to be released to it. */
public final class SemaphorePermit implements Permit {
    public final Semaphore semaphore;

    public SemaphorePermit(Semaphore semaphore) {
        this.semaphore = semaphore;
    }
}
