package rtsp;

import collect.FrozenList;
import collect.FrozenListMultimap;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** RTSP headers; names match case-insensitively. */
public final class RtspHeaderMap {
    static final String[] NAMES = {"Accept", "Authorization", "Content-Length", "Content-Type", "CSeq",
            "Location", "Public", "Range", "RTP-Info", "Session", "Transport", "User-Agent", "WWW-Authenticate"};

    public final FrozenListMultimap multimap;

    public RtspHeaderMap(text.TextHelper builder) {
        LinkedHashMap<Object, List> lists = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> entry : builder.headers.entrySet()) {
            lists.computeIfAbsent(normalize(entry.getKey()), key -> new ArrayList()).addAll(entry.getValue());
        }
        this.multimap = new FrozenListMultimap(lists);
    }

    /** A known header's usual spelling, whatever the case of name; other names as given. */
    public static String normalize(String name) {
        for (String known : NAMES) {
            if (known.equalsIgnoreCase(name)) {
                return known;
            }
        }
        return name;
    }

    /** The first value of the header, or null. */
    public String lookup(String name) {
        FrozenList values = multimap.valuesFor(normalize(name));
        return values.isEmpty() ? null : (String) values.get(0);
    }
}
