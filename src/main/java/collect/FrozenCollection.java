package collect;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

/** A collection that never changes after it is made. */
public interface FrozenCollection<E> extends Collection<E> {
    /** An iterator whose remove() throws. */
    default Iterator<E> unmodifiableIterator() {
        return Collections.unmodifiableCollection(this).iterator();
    }
}
