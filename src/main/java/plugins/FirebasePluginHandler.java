package plugins;

import java.util.HashMap;

/** A plugin told when its pending work is done; handed in by the caller. */
public interface FirebasePluginHandler {
    /** Plugins by channel name. */
    HashMap INSTANCES = new HashMap();

    void onComplete();
}
