package app.dispatch;

/** Two values under a tag that says what they are. */
public final class TaggedPair {
    public final int tag;
    public final Object first;
    public final Object second;

    public TaggedPair(int tag, Object first, Object second) {
        this.tag = tag;
        this.first = first;
        this.second = second;
    }
}
