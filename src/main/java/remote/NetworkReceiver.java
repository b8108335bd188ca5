/*
 * Reports REACHABLE or UNREACHABLE to one listener on each connectivity broadcast, from a fresh
 * look at the active network.
 */
package remote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Reports connectivity broadcasts to a monitor's listener. */
public final class NetworkReceiver extends BroadcastReceiver {
    public final ConnectivityManager connectivityManager;
    public final util.ValueConsumer listener;

    public NetworkReceiver(ConnectivityManager connectivityManager, util.ValueConsumer listener) {
        this.connectivityManager = connectivityManager;
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is not read; each broadcast just triggers a recheck.
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // A null active network counts as unreachable, as does one that is not connected.
        listener.accept(info != null && info.isConnected() ? NetworkStatus.REACHABLE : NetworkStatus.UNREACHABLE);
    }
}
