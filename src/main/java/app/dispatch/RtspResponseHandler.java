package app.dispatch;

import collect.FrozenList;

/** Moves an RTSP connection on from the replies that kind 3 hands it. */
public final class RtspResponseHandler {
    public final rtsp.RtspConnection connection;

    public RtspResponseHandler(rtsp.RtspConnection connection) {
        this.connection = connection;
    }

    /** Takes the tracks of the description in reply (tag 4: headers, description) and sets up the first. */
    public void onDescribeResponse(TaggedPair reply) {
        for (Object control : (FrozenList) reply.second) {
            connection.tracksToSetUp.add(control == null ? connection.uri : rtsp.SdpParser.resolve(connection.uri, (String) control));
        }
        connection.continueSetup();
    }

    /** Moves the connection from playing (2) back to ready (1). */
    public void onPauseResponse() {
        util.Checks.checkState(connection.state == 2);
        connection.state = 1;
    }
}
