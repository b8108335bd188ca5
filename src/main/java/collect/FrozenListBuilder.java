package collect;

import java.util.ArrayList;

/** Collects items in order, then builds an ArrayFrozenList of them. */
public final class FrozenListBuilder {
    public final ArrayList items;

    public FrozenListBuilder(int capacity) {
        this.items = new ArrayList(capacity);
    }

    public FrozenListBuilder add(Object item) {
        items.add(item);
        return this;
    }

    public ArrayFrozenList build() {
        return new ArrayFrozenList(items.toArray());
    }
}
