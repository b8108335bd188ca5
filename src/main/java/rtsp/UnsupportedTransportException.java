package rtsp;

/** The server refused the transport asked for in SETUP. */
public final class UnsupportedTransportException extends androidx.datastore.preferences.protobuf.l_2 {
    public UnsupportedTransportException(String message) {
        super(message);
    }
}
