package net;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Tells its listener of each NetworkStatus change, through a callback on the ConnectivityManager
 * and a connectivity receiver on the context, both registered here.
 */
public final class NetworkMonitor {
    public final Context context;
    public final ConnectivityManager connectivityManager;
    public final remote.NetworkCallbackImpl networkCallback;
    public final remote.NetworkReceiver networkReceiver;

    public NetworkMonitor(Context context, util.ValueConsumer listener) {
        this.context = context;
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.networkCallback = new remote.NetworkCallbackImpl(listener);
        this.networkReceiver = new remote.NetworkReceiver(connectivityManager, listener);
        connectivityManager.registerDefaultNetworkCallback(networkCallback);
        context.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
