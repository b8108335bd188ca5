package remote;

/** A remote stream that is started, closed with a status, and backs off after errors. */
public class StreamBase {
    public StreamState state = StreamState.Initial;
    public rpc.RpcStatus closeStatus;
    /** The wait before the next start; doubled by each close in Error, from 1 s. */
    public long backoffMs;

    public boolean isStarted() {
        return state == StreamState.Open;
    }

    public void start() {
        state = StreamState.Open;
    }

    /** Closes the stream in finalState, keeping status. */
    public void close(StreamState finalState, rpc.RpcStatus status) {
        state = finalState;
        closeStatus = status;
        if (finalState == StreamState.Error) {
            backoffMs = backoffMs == 0 ? 1000 : backoffMs * 2;
        }
    }

    public void resetBackoff() {
        backoffMs = 0;
    }
}
