package player;

/** Listens to a player's renderers on its behalf. */
public final class PlayerListener {
    public final PlayerImpl player;

    public PlayerListener(PlayerImpl player) {
        this.player = player;
    }
}
