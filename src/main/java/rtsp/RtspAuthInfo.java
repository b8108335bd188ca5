/*
 * Builds the Authorization value that answers a server's challenge. Scheme 1 sends the base64 of
 * "user:password"; any other scheme gets the Digest form, computed from the realm, nonce and
 * optional opaque in params.
 */
package rtsp;

import android.util.Base64;
import android.util.Pair;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

/** What a server asked for in WWW-Authenticate: scheme 1 Basic, 2 Digest, with its parameters. */
public final class RtspAuthInfo {
    public final int scheme;
    /** realm, nonce and opaque, by name. */
    public final HashMap<String, String> params = new HashMap<>();

    public RtspAuthInfo(int scheme) {
        this.scheme = scheme;
    }

    /** The Authorization value for credentials on a request of method to uri. */
    public String authorization(Pair<String, String> credentials, int method, String uri) {
        if (scheme == 1) {
            byte[] userAndPassword = (credentials.first + ":" + credentials.second).getBytes(StandardCharsets.UTF_8);
            // NO_WRAP keeps the base64 on one line, as a header value needs.
            return "Basic " + Base64.encodeToString(userAndPassword, Base64.NO_WRAP);
        }
        String realm = params.get("realm");
        String nonce = params.get("nonce");
        // response = MD5(MD5(user:realm:password):nonce:MD5(METHOD:uri)) in lower-case hex; method
        // 4, for example, hashes "OPTIONS:" followed by the uri.
        String response = md5(md5(credentials.first + ":" + realm + ":" + credentials.second) + ":" + nonce
                + ":" + md5(RtspMessages.methodName(method) + ":" + uri));
        String header = String.format("Digest username=\"%s\", realm=\"%s\", nonce=\"%s\", uri=\"%s\", response=\"%s\"",
                credentials.first, realm, nonce, uri, response);
        String opaque = params.get("opaque");
        return opaque == null ? header : header + ", opaque=\"" + opaque + "\"";
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // Signum 1 reads the digest as a positive number and %032x pads it with zeros, so a
            // hash whose first byte is 0x0a still gives 32 characters starting "0a".
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
