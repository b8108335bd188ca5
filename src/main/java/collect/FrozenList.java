package collect;

import java.util.AbstractList;
import java.util.Collection;

/** An immutable list in insertion order. */
public abstract class FrozenList<E> extends AbstractList<E> implements FrozenCollection<E> {
    /** The items of c in its order; a FrozenList is returned as it is. */
    public static FrozenList copyOf(Collection c) {
        return c instanceof FrozenList ? (FrozenList) c : new ArrayFrozenList(c.toArray());
    }
}
