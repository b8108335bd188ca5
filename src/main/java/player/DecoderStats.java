package player;

/** Counts of a decoder's work. */
public final class DecoderStats {
    public int renderedOutputBufferCount;
    public int droppedBufferCount;
}
