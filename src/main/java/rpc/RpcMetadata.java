package rpc;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/** The headers of a call: names and values as bytes, in order. */
public final class RpcMetadata {
    public static final AsciiMarshaller ASCII_MARSHALLER = new AsciiMarshaller();

    public final int size;
    final byte[][] namesAndValues;

    /** Made from names and values in turn. */
    public RpcMetadata(String... namesAndValues) {
        this.size = namesAndValues.length / 2;
        this.namesAndValues = new byte[namesAndValues.length][];
        for (int i = 0; i < namesAndValues.length; i++) {
            this.namesAndValues[i] = namesAndValues[i].getBytes(StandardCharsets.US_ASCII);
        }
    }

    public byte[] nameAt(int i) {
        return namesAndValues[2 * i];
    }

    /** The last value under key's name, or null. */
    public String read(AsciiKey key) {
        for (int i = size - 1; i >= 0; i--) {
            if (new String(nameAt(i), StandardCharsets.US_ASCII).toLowerCase(Locale.ROOT).equals(key.name)) {
                return key.marshaller.parse(namesAndValues[2 * i + 1]);
            }
        }
        return null;
    }
}
