package collect;

import java.util.LinkedHashMap;
import java.util.Map;

/** An immutable map that keeps its keys in insertion order. */
public final class FrozenMap {
    public final Map entries;

    FrozenMap(Map entries) {
        this.entries = entries;
    }

    /** The first n pairs of alternatingKeysAndValues; the last argument is not used. */
    public static FrozenMap fromEntries(int n, Object[] alternatingKeysAndValues, Object unused) {
        LinkedHashMap map = new LinkedHashMap();
        for (int i = 0; i < n; i++) {
            map.put(alternatingKeysAndValues[2 * i], alternatingKeysAndValues[2 * i + 1]);
        }
        return new FrozenMap(map);
    }

    public FrozenList keySet() {
        return FrozenList.copyOf(entries.keySet());
    }

    public Object get(Object key) {
        return entries.get(key);
    }
}
