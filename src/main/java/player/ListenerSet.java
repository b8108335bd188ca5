package player;

import java.util.concurrent.CopyOnWriteArrayList;

/** Registered listeners, each handed every event sent. */
public final class ListenerSet {
    /** Takes events by flag. */
    public interface Listener {
        void onEvent(int flag, Object event);
    }

    public final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    public void add(Listener listener) {
        listeners.add(listener);
    }

    /** Hands event, under flag, to each registered listener. */
    public void sendEvent(int flag, Object event) {
        for (Listener listener : listeners) {
            listener.onEvent(flag, event);
        }
    }
}
