package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import analytics.CompositeHolder;
import remote.ListenStream;
import remote.NetworkStatus;
import remote.StreamState;
import rpc.RpcStatus;
import store.RemoteSync;

@RunWith(RobolectricTestRunner.class)
public class RemoteTest {
    @Test
    public void streamTokenIsKeptOnTheQueue() {
        LocalStorage storage = new LocalStorage();
        com.google.protobuf.ByteString token = com.google.protobuf.ByteString.copyFromUtf8("token");
        new DispatchRunnable(0, storage, token).run();
        assertSame(token, storage.queue.lastStreamToken);
    }

    @Test
    public void onlyWhitelistedHeadersAreLoggedAndOnlyWithDebugOn() {
        CompositeHolder holder = new CompositeHolder(new ListenStream());
        logging.Logger.debugEnabled = true;
        new DispatchRunnable(7, holder, new rpc.RpcMetadata("Date", "today", "secret", "s3")).run();
        new DispatchRunnable(7, holder, new rpc.RpcMetadata("secret", "s3")).run();
        logging.Logger.debugEnabled = false;
        new DispatchRunnable(7, holder, new rpc.RpcMetadata("date", "later")).run();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ListenStream");
        assertEquals(1, logs.size());
        assertTrue(logs.get(0).msg, logs.get(0).msg.endsWith("Stream received headers: {Date=today}"));
    }

    @Test
    public void serverCloseClosesAStartedStreamInErrorAndLogsTheStatus() {
        ListenStream stream = new ListenStream();
        stream.start();
        RpcStatus status = new RpcStatus(14, "unavailable");
        new DispatchRunnable(8, new CompositeHolder(stream), status).run();
        assertEquals(StreamState.Error, stream.state);
        assertSame(status, stream.closeStatus);
        ShadowLog.LogItem log = ShadowLog.getLogsForTag("ListenStream").get(0);
        assertEquals(android.util.Log.WARN, log.type);
        assertTrue(log.msg, log.msg.endsWith("Stream closed with status: Status{code=14, description=unavailable}."));
        stream.start();
        logging.Logger.debugEnabled = true;
        new DispatchRunnable(8, new CompositeHolder(stream), new RpcStatus(0, null)).run();
        logging.Logger.debugEnabled = false;
        assertEquals(android.util.Log.DEBUG, ShadowLog.getLogsForTag("ListenStream").get(1).type);
        assertThrows(AssertionError.class, () -> new DispatchRunnable(8, new CompositeHolder(stream), new RpcStatus(0, null)).run());
    }

    @Test
    public void unregisteredCallbackAndReceiverReachNoListener() {
        List<Object> heard = new ArrayList<>();
        net.NetworkMonitor monitor = new net.NetworkMonitor(RuntimeEnvironment.getApplication(), heard::add);
        ConnectivityManager manager = monitor.connectivityManager;
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(List.of(NetworkStatus.REACHABLE), heard);
        new DispatchRunnable(9, monitor, monitor.networkCallback).run();
        new DispatchRunnable(10, monitor, monitor.networkReceiver).run();
        assertTrue(shadowOf(manager).getNetworkCallbacks().isEmpty());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, heard.size());
    }

    @Test
    public void reachabilityChangeRestartsStreamsOnlyWhenItChangesWhileEnabled() {
        RemoteSync sync = new RemoteSync();
        sync.enableNetwork();
        sync.stateTracker.updateState(3);
        sync.listenStream.backoffMs = 1000;
        new DispatchRunnable(11, sync, NetworkStatus.UNREACHABLE).run();
        assertEquals(1000, sync.listenStream.backoffMs);
        new DispatchRunnable(11, sync, NetworkStatus.REACHABLE).run();
        assertEquals(1, sync.stateTracker.currentState);
        assertEquals(0, sync.listenStream.backoffMs);
        assertTrue(sync.networkEnabled && sync.listenStream.isStarted() && sync.mutationStream.isStarted());
        sync.disableNetwork();
        sync.stateTracker.updateState(2);
        new DispatchRunnable(11, sync, NetworkStatus.UNREACHABLE).run();
        assertEquals(2, sync.stateTracker.currentState);
    }
}
