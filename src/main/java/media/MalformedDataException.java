package media;

/** Input that does not follow its format. */
public final class MalformedDataException extends Exception {
    MalformedDataException(String message, Throwable cause) {
        super(message, cause);
    }

    public static MalformedDataException createForMalformed(String message, Throwable cause) {
        return new MalformedDataException(message, cause);
    }
}
