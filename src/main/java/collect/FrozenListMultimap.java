package collect;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Keys in insertion order, each with a FrozenList of its values. */
public final class FrozenListMultimap {
    public final FrozenMap map;

    /** Freezes lists, a map of keys to lists of values. */
    public FrozenListMultimap(Map<Object, List> lists) {
        LinkedHashMap frozen = new LinkedHashMap();
        lists.forEach((key, values) -> frozen.put(key, FrozenList.copyOf(values)));
        this.map = new FrozenMap(frozen);
    }

    /** The values of key; an empty list for an absent key. */
    public FrozenList valuesFor(Object key) {
        FrozenList values = (FrozenList) map.get(key);
        return values == null ? ArrayFrozenList.EMPTY : values;
    }
}
