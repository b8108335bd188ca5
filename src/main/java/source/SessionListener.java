package source;

/** Told when an RTSP session fails. */
public interface SessionListener {
    void onSessionFailed(String message, Throwable cause);
}
