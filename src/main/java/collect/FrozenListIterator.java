package collect;

import java.util.Iterator;
import java.util.List;

/** Walks a list from its start; remove() throws. */
public final class FrozenListIterator implements Iterator {
    public final List list;
    public int index;

    public FrozenListIterator(List list) {
        this.list = list;
    }

    @Override
    public boolean hasNext() {
        return index < list.size();
    }

    @Override
    public Object next() {
        return list.get(index++);
    }
}
