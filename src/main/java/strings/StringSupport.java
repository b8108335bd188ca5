package strings;

/** String helpers. */
public final class StringSupport {
    /** A StringBuilder holding a, b and c in that order. */
    public static StringBuilder builderOf(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }
}
