package remote;

/** The stream that listens to remote changes. */
public final class ListenStream extends StreamBase {
}
