/*
 * Turns the system's default-network callbacks into NetworkStatus values for one listener: gaining
 * a network reports REACHABLE, and losing it reports UNREACHABLE.
 */
package remote;

import android.net.ConnectivityManager;
import android.net.Network;

/** Reports the default network's coming and going to a monitor's listener. */
public final class NetworkCallbackImpl extends ConnectivityManager.NetworkCallback {
    public final util.ValueConsumer listener;

    public NetworkCallbackImpl(util.ValueConsumer listener) {
        this.listener = listener;
    }

    @Override
    public void onAvailable(Network network) {
        // The network argument is ignored; only the kind of event matters.
        listener.accept(NetworkStatus.REACHABLE);
    }

    @Override
    public void onLost(Network network) {
        listener.accept(NetworkStatus.UNREACHABLE);
    }
}
