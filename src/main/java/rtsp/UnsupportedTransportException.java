package rtsp;

/** The server refused the transport asked for in SETUP. */
public final class UnsupportedTransportException extends RtspPlaybackException {
    public UnsupportedTransportException(String message) {
        super(message);
    }
}
