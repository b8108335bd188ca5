package rtsp;

import android.net.Uri;
import android.util.Pair;

import collect.ArrayFrozenList;
import collect.FrozenList;
import collect.FrozenListBuilder;
import session.SessionInfo;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** RTSP message syntax. Methods are numbered from 1 in alphabetical order. */
public final class RtspMessages {
    public static final Pattern STATUS_LINE_PATTERN = Pattern.compile("RTSP/1\\.0 (\\d+) (.+)");
    public static final Pattern REQUEST_LINE_PATTERN = Pattern.compile("([A-Z_]+) (\\S+) RTSP/1\\.0");
    public static final String LINE_SEPARATOR = "\r\n";

    static final String[] METHODS = {"ANNOUNCE", "DESCRIBE", "GET_PARAMETER", "OPTIONS", "PAUSE", "PLAY",
            "PLAY_NOTIFY", "RECORD", "REDIRECT", "SETUP", "SET_PARAMETER", "TEARDOWN"};
    static final Pattern SESSION_PATTERN = Pattern.compile("([^;]+)(?:;\\s*timeout=(\\d+))?");
    static final Pattern AUTH_PARAM_PATTERN = Pattern.compile("(\\w+)=\"([^\"]*)\"");

    /** uri without its user name and password. */
    public static Uri removeUserInfo(Uri uri) {
        if (uri.getUserInfo() == null) {
            return uri;
        }
        String authority = uri.getHost() + (uri.getPort() == -1 ? "" : ":" + uri.getPort());
        return uri.buildUpon().encodedAuthority(authority).build();
    }

    /** The user and password in uri's user info, or null when it has none. */
    public static Pair<String, String> parseCredentials(Uri uri) {
        String userInfo = uri.getUserInfo();
        if (userInfo == null || !userInfo.contains(":")) {
            return null;
        }
        String[] parts = userInfo.split(":", 2);
        return Pair.create(parts[0], parts[1]);
    }

    public static String methodName(int method) {
        return METHODS[method - 1];
    }

    /** The number of a method name; an unknown name throws IllegalArgumentException. */
    public static int parseMethod(String name) {
        int index = Arrays.asList(METHODS).indexOf(name);
        util.Checks.checkArgument(index >= 0);
        return index + 1;
    }

    /** The method numbers of a comma-separated Public list; null gives an empty list. */
    public static FrozenList parseMethods(String publicHeader) {
        if (publicHeader == null) {
            return ArrayFrozenList.EMPTY;
        }
        FrozenListBuilder methods = new FrozenListBuilder(METHODS.length);
        for (String name : publicHeader.split(",")) {
            methods.add(parseMethod(name.trim()));
        }
        return methods.build();
    }

    /** A WWW-Authenticate value: Basic with a realm, or Digest with realm, nonce and opaque. */
    public static RtspAuthInfo parseAuthHeader(String header) {
        int scheme = header.startsWith("Digest") ? 2 : 1;
        util.Checks.checkArgument(scheme == 2 || header.startsWith("Basic"));
        RtspAuthInfo authInfo = new RtspAuthInfo(scheme);
        Matcher matcher = AUTH_PARAM_PATTERN.matcher(header);
        while (matcher.find()) {
            authInfo.params.put(matcher.group(1), matcher.group(2));
        }
        return authInfo;
    }

    /** A Session value, "id" or "id;timeout=30"; the timeout is 60 s when not given. */
    public static SessionInfo parseSession(String header) {
        Matcher matcher = SESSION_PATTERN.matcher(header);
        util.Checks.checkArgument(matcher.matches());
        String timeout = matcher.group(2);
        return new SessionInfo(matcher.group(1), timeout == null ? 60000 : Long.parseLong(timeout) * 1000);
    }
}
