package collect;

import java.util.AbstractList;
import java.util.Collection;
import java.util.Collections;

/** An immutable list in insertion order. */
public abstract class FrozenList<E> extends AbstractList<E> implements FrozenCollection<E> {
    public static final FrozenListIterator EMPTY_ITERATOR = new FrozenListIterator(Collections.EMPTY_LIST);

    /** The items of c in its order; a FrozenList is returned as it is. */
    public static FrozenList copyOf(Collection c) {
        return c instanceof FrozenList ? (FrozenList) c : new ArrayFrozenList(c.toArray());
    }
}
