package remote;

import java.util.Set;

/** Which received headers are worth logging. */
public final class StreamHeaderLog {
    /** Lower-case header names. */
    public static final Set<String> WHITELISTED_HEADERS = Set.of("date", "server", "x-request-id");
}
