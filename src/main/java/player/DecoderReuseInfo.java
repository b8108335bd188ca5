package player;

/** Whether a decoder was reused for a new format. */
public final class DecoderReuseInfo {
    public final String decoderName;
    public final boolean reused;

    public DecoderReuseInfo(String decoderName, boolean reused) {
        this.decoderName = decoderName;
        this.reused = reused;
    }
}
