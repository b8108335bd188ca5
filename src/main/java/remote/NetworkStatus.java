package remote;

/** Whether the network can be reached. */
public enum NetworkStatus {
    REACHABLE,
    UNREACHABLE
}
