package remote;

/** The online state: 1 unknown, 2 online, 3 offline. */
public final class ConnectionStateTracker {
    public int currentState = 1;

    public void updateState(int state) {
        currentState = state;
    }
}
