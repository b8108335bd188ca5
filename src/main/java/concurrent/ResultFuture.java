/*
 * Makes AbstractFuture's protected set and setException public so any holder can complete it.
 */
package concurrent;

import com.google.common.util.concurrent.AbstractFuture;

/** A future completed by whoever holds it. */
public final class ResultFuture extends AbstractFuture<Object> {
    @Override
    public boolean set(Object value) {
        // Returns false if already completed or cancelled.
        return super.set(value);
    }

    @Override
    public boolean setException(Throwable throwable) {
        return super.setException(throwable);
    }
}
