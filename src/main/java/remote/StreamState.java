package remote;

/** Where a stream stands. */
public enum StreamState {
    Initial,
    Open,
    Error
}
