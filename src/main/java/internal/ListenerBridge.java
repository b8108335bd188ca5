package internal;

/** Hands player callbacks to the player's listener. */
public final class ListenerBridge {
    public final player.PlayerListener listener;

    public ListenerBridge(player.PlayerListener listener) {
        this.listener = listener;
    }
}
