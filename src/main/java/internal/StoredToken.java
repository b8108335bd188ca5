package internal;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/** An App Check token with when it was received and how long it lasts. */
public final class StoredToken {
    public final String token;
    public final long receivedAtMillis;
    public final long expiresInMillis;

    public StoredToken(String token, long receivedAtMillis, long expiresInMillis) {
        this.token = token;
        this.receivedAtMillis = receivedAtMillis;
        this.expiresInMillis = expiresInMillis;
    }

    /** The default form, JSON with token, receivedAt and expiresIn; null when unreadable. */
    public static StoredToken parseDefault(String json) {
        try {
            JSONObject object = new JSONObject(json);
            return new StoredToken(object.getString("token"), object.getLong("receivedAt"), object.getLong("expiresIn"));
        } catch (JSONException e) {
            return null;
        }
    }

    /** The other form, the token alone, a JWT whose claims iat and exp give the times; null when unreadable. */
    public static StoredToken parseUnknown(String token) {
        try {
            String[] parts = token.split("\\.");
            JSONObject claims = new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE), StandardCharsets.UTF_8));
            long issuedAt = claims.getLong("iat");
            return new StoredToken(token, issuedAt * 1000, (claims.getLong("exp") - issuedAt) * 1000);
        } catch (JSONException | RuntimeException e) {
            return null;
        }
    }
}
