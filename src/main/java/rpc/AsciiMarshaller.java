package rpc;

import java.nio.charset.StandardCharsets;

/** Reads a metadata value as ASCII text. */
public final class AsciiMarshaller {
    public String parse(byte[] value) {
        return new String(value, StandardCharsets.US_ASCII);
    }
}
