package inject;

/** Told when a deferred component is provided. */
public interface DeferredHandler {
    void onProvided(ComponentProvider provider);
}
