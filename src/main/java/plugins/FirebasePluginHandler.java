package plugins;

/** A plugin told when its pending work is done; handed in by the caller. */
public interface FirebasePluginHandler {
    void onComplete();
}
