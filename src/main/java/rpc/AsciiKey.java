package rpc;

/** A key whose values are ASCII text. */
public final class AsciiKey extends MetadataKey {
    public final AsciiMarshaller marshaller;

    public AsciiKey(String name, AsciiMarshaller marshaller) {
        super(name);
        this.marshaller = marshaller;
    }
}
