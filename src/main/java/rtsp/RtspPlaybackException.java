package rtsp;

/** An error that ends RTSP playback. It carries a message or a cause. */
public class RtspPlaybackException extends Exception {
    public RtspPlaybackException(String message) {
        super(message);
    }

    public RtspPlaybackException(Throwable cause) {
        super(cause);
    }
}
