package concurrent;

import android.os.StrictMode;

import java.util.concurrent.ThreadFactory;

import app.dispatch.DispatchRunnable;

/** Makes threads that run at a priority and, when given, under a StrictMode thread policy. */
public final class PriorityThreadFactory implements ThreadFactory {
    public final int priority;
    public final StrictMode.ThreadPolicy threadPolicy;

    public PriorityThreadFactory(int priority, StrictMode.ThreadPolicy threadPolicy) {
        this.priority = priority;
        this.threadPolicy = threadPolicy;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(new DispatchRunnable(22, this, runnable));
    }
}
