package futures;

import com.google.common.util.concurrent.AbstractFuture;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import app.dispatch.DispatchRunnable;
import collect.FrozenCollection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

/** A future of the values of its inputs, in order; it fails when an input fails. */
public final class AggregatingFuture extends AbstractFuture<List> {
    public final FrozenCollection inputs;
    public final AtomicInteger remaining;

    public AggregatingFuture(FrozenCollection inputs) {
        this.inputs = inputs;
        this.remaining = new AtomicInteger(inputs.size());
        int index = 0;
        for (Object input : inputs) {
            ListenableFuture future = (ListenableFuture) input;
            future.addListener(new DispatchRunnable(this, index++, future), MoreExecutors.directExecutor());
        }
    }

    /** Notes future done; a failed input fails this future, and the last one completes it. */
    public void onFutureDone(ListenableFuture future) {
        try {
            future.get();
        } catch (ExecutionException e) {
            setException(e.getCause());
        } catch (InterruptedException | RuntimeException e) {
            setException(e);
        }
        if (remaining.decrementAndGet() == 0) {
            new DispatchRunnable(6, this, inputs).run();
        }
    }

    /** Completes this future with the values of inputs, all done. */
    public void completeWith(FrozenCollection inputs) {
        List values = new ArrayList();
        try {
            for (Iterator it = inputs.unmodifiableIterator(); it.hasNext(); ) {
                values.add(((Future) it.next()).get());
            }
            set(values);
        } catch (ExecutionException e) {
            setException(e.getCause());
        } catch (InterruptedException | RuntimeException e) {
            setException(e);
        }
    }
}
