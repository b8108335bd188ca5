package rpc;

import java.util.BitSet;

/** A metadata key; its name, lower-cased, may hold only VALID_CHARS. */
public class MetadataKey {
    /** The characters a key name may hold: "-", "_", ".", digits and lower-case letters. */
    public static final BitSet VALID_CHARS = new BitSet(128);

    static {
        "-_.0123456789abcdefghijklmnopqrstuvwxyz".chars().forEach(VALID_CHARS::set);
    }

    public final String name;

    public MetadataKey(String name) {
        this.name = name.toLowerCase(java.util.Locale.ROOT);
        util.Checks.checkArgument(!this.name.isEmpty() && this.name.chars().allMatch(VALID_CHARS::get));
    }
}
