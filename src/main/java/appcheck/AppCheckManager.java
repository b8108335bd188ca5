package appcheck;

/** Holds the App Check token in memory, loaded from its storage. */
public final class AppCheckManager {
    public final TokenStorage storage;
    public internal.StoredToken cachedToken;

    public AppCheckManager(TokenStorage storage) {
        this.storage = storage;
    }
}
