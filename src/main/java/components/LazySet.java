package components;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** A set of the values of its providers, resolved on the first get(). */
public final class LazySet {
    public Set providers = new HashSet();
    public volatile Set values;

    /** Turns the queued providers into values, once, and gives them. */
    public synchronized Set get() {
        if (values == null) {
            values = new HashSet();
            for (Object provider : providers) {
                values.add(((inject.ComponentProvider) provider).get());
            }
            providers = null;
        }
        return Collections.unmodifiableSet(values);
    }
}
