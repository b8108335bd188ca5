package appcheck;

import android.content.Context;

/** Keeps the App Check token in SharedPreferences, opened on first use. */
public final class TokenStorage {
    public static final logging.Logger LOG = new logging.Logger("TokenStorage");

    public final components.LazyValue preferences;

    public TokenStorage(Context context, String persistenceKey) {
        this.preferences = new components.LazyValue(
                () -> context.getSharedPreferences("app_check_store." + persistenceKey, Context.MODE_PRIVATE));
    }
}
