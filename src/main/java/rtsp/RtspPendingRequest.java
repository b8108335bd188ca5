package rtsp;

import android.net.Uri;

import collect.FrozenMap;

/** A request as sent: its method, URI, the extra headers asked for, and all its headers. */
public final class RtspPendingRequest {
    public final int method;
    public final Uri uri;
    public final FrozenMap extraHeaders;
    public final RtspHeaderMap headers;

    public RtspPendingRequest(int method, Uri uri, FrozenMap extraHeaders, RtspHeaderMap headers) {
        this.method = method;
        this.uri = uri;
        this.extraHeaders = extraHeaders;
        this.headers = headers;
    }
}
