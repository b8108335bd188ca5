package firebase;

import java.util.ArrayList;
import java.util.List;

/** The apps initialized in this process. */
public final class AppRegistry {
    public static final List APPS = new ArrayList();

    /** A copy of the apps initialized so far. */
    public static synchronized List initializedApps() {
        return new ArrayList(APPS);
    }
}
