package store;

/** Keeps the remote streams running while the network is enabled. */
public final class RemoteSync {
    public final remote.ConnectionStateTracker stateTracker = new remote.ConnectionStateTracker();
    public final remote.ListenStream listenStream = new remote.ListenStream();
    public final remote.MutationStream mutationStream = new remote.MutationStream();
    public boolean networkEnabled;

    /** Stops both streams. */
    public void disableNetwork() {
        networkEnabled = false;
        listenStream.state = remote.StreamState.Initial;
        mutationStream.state = remote.StreamState.Initial;
    }

    /** Marks the network enabled and starts both streams. */
    public void enableNetwork() {
        networkEnabled = true;
        listenStream.start();
        mutationStream.start();
    }
}
