package analytics;

import android.net.Uri;

import collect.FrozenListBuilder;
import collect.FrozenMap;
import rtsp.RtspConnection;
import rtsp.RtspHeaderMap;
import rtsp.RtspPendingRequest;

/**
 * Holds content with a number and header data. As an RTSP sender, content is the connection and
 * number the next CSeq; as an RTSP response, number is the status, headerData the headers and
 * content the body.
 */
public final class CompositeHolder {
    public final Object content;
    public int number;
    public Object headerData;
    /** The sender's last request. */
    public RtspPendingRequest lastRequest;

    public CompositeHolder(Object content) {
        this.content = content;
    }

    public CompositeHolder(int status, RtspHeaderMap headers, String body) {
        this.content = body;
        this.number = status;
        this.headerData = headers;
    }

    /**
     * A request under the next CSeq with User-Agent, Session when known, Authorization when the
     * connection has both auth info and credentials, then extraHeaders.
     */
    public RtspPendingRequest buildRequest(int method, String sessionId, FrozenMap extraHeaders, Uri uri) {
        RtspConnection connection = (RtspConnection) content;
        text.TextHelper headers = new text.TextHelper(connection.userAgent, number++, sessionId);
        if (connection.authInfo != null && connection.credentials != null) {
            headers.add("Authorization", connection.authInfo.authorization(connection.credentials, method, uri.toString()));
        }
        for (Object name : extraHeaders.keySet()) {
            headers.add((String) name, (String) extraHeaders.get(name));
        }
        return new RtspPendingRequest(method, uri, extraHeaders, new RtspHeaderMap(headers));
    }

    /** Records request under its CSeq and writes it to the connection's channel. */
    public void send(RtspPendingRequest request) {
        RtspConnection connection = (RtspConnection) content;
        connection.pendingRequests.put(Integer.parseInt(request.headers.lookup("CSeq")), request);
        lastRequest = request;
        FrozenListBuilder lines = new FrozenListBuilder(8);
        lines.add(rtsp.RtspMessages.methodName(request.method) + " " + request.uri + " RTSP/1.0");
        for (Object name : request.headers.multimap.map.keySet()) {
            for (Object value : request.headers.multimap.valuesFor(name)) {
                lines.add(name + ": " + value);
            }
        }
        lines.add("").add("");
        connection.messageChannel.sendLines(lines.build());
    }

    /** Sends the last request again under a new CSeq, with the current Authorization. */
    public void resendLastRequest() {
        RtspConnection connection = (RtspConnection) content;
        send(buildRequest(lastRequest.method, connection.sessionId, lastRequest.extraHeaders, lastRequest.uri));
    }
}
