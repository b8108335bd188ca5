package concurrent;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Semaphore;

import app.dispatch.DispatchRunnable;

/** Runs at most as many tasks at once on its delegate as it has slots; the rest wait in order. */
public final class BoundedExecutor implements Executor {
    public final Executor delegate;
    public final Semaphore slots;
    public final ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<>();

    public BoundedExecutor(Executor delegate, int slots) {
        this.delegate = delegate;
        this.slots = new Semaphore(slots);
    }

    @Override
    public void execute(Runnable runnable) {
        queue.add(runnable);
        drainQueue();
    }

    /** Starts queued runnables while a slot is free. */
    public void drainQueue() {
        while (!queue.isEmpty() && slots.tryAcquire()) {
            Runnable runnable = queue.poll();
            if (runnable == null) {
                slots.release();
                return;
            }
            delegate.execute(new DispatchRunnable(24, this, runnable));
        }
    }
}
