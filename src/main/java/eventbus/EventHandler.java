package eventbus;

/** Handles published events. */
public interface EventHandler {
    void handle(Event event);
}
