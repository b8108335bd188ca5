package text;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/** Joins lines with a separator, or collects message headers by name in insertion order. */
public final class TextHelper {
    public final String separator;
    public final LinkedHashMap<String, List<String>> headers = new LinkedHashMap<>();

    /** A header collector; the capacity is a hint. */
    public TextHelper(int capacity) {
        this.separator = null;
    }

    /** A joiner. */
    public TextHelper(String separator) {
        this.separator = separator;
    }

    /** A response's headers, started with CSeq, User-Agent and, when known, Session. */
    public TextHelper(String userAgent, int cseq, String sessionId) {
        this.separator = null;
        add("CSeq", String.valueOf(cseq));
        add("User-Agent", userAgent);
        if (sessionId != null) {
            add("Session", sessionId);
        }
    }

    public TextHelper add(String name, String value) {
        headers.computeIfAbsent(name, key -> new ArrayList<>()).add(value);
        return this;
    }

    /** Adds each "Name: value" line; a line without a colon throws IllegalArgumentException. */
    public void addLines(List lines) {
        for (Object line : lines) {
            String text = (String) line;
            int colon = text.indexOf(':');
            util.Checks.checkArgument(colon > 0);
            add(text.substring(0, colon).trim(), text.substring(colon + 1).trim());
        }
    }

    public String join(List parts) {
        return String.join(separator, parts);
    }
}
