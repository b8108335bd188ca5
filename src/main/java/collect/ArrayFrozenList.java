package collect;

/** A FrozenList over an array that nobody else holds. */
public final class ArrayFrozenList<E> extends FrozenList<E> {
    public static final ArrayFrozenList EMPTY = new ArrayFrozenList(new Object[0]);

    public final Object[] items;

    ArrayFrozenList(Object[] items) {
        this.items = items;
    }

    @Override
    public E get(int index) {
        return (E) items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
