/*
 * Each run sends an OPTIONS request (method 4) for the connection's session with no extra headers,
 * then reposts itself on a handler bound to the main looper. After the first run it therefore
 * repeats every intervalMs on the main thread.
 */
package rtsp;

import android.os.Handler;
import android.os.Looper;

import collect.FrozenMap;

/** Keeps a session alive: each run sends OPTIONS and posts itself again after the interval. */
public final class KeepAliveTask implements Runnable {
    public final RtspConnection connection;
    public final long intervalMs;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean running;

    public KeepAliveTask(RtspConnection connection, long intervalMs) {
        this.connection = connection;
        this.intervalMs = intervalMs;
    }

    @Override
    public void run() {
        connection.sender.send(connection.sender.buildRequest(4, connection.sessionId,
                FrozenMap.fromEntries(0, new Object[0], null), connection.uri));
        // Reposting after the send keeps the cycle going until this task is removed from handler.
        handler.postDelayed(this, intervalMs);
    }
}
