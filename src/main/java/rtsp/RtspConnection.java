package rtsp;

import android.net.Uri;
import android.util.Pair;
import android.util.SparseArray;

import analytics.CompositeHolder;
import collect.ArrayFrozenList;
import collect.FrozenList;
import collect.FrozenMap;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/** One RTSP session with a server: what was asked, what is set up and where it stands. */
public final class RtspConnection {
    /** Told when playback starts. */
    public interface PlaybackListener {
        void onPlaybackStarted(long startUs, FrozenList timings);
    }

    /** Writes messages to the server. */
    public static final class MessageChannel {
        public final OutputStream out;

        public MessageChannel(OutputStream out) {
            this.out = out;
        }

        /** Writes the lines, CRLF-separated. */
        public void sendLines(ArrayFrozenList lines) {
            try {
                out.write(new text.TextHelper(RtspMessages.LINE_SEPARATOR).join(lines).getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public final CompositeHolder sender = new CompositeHolder(this);
    /** Requests awaiting a reply, by CSeq. */
    public final SparseArray<RtspPendingRequest> pendingRequests = new SparseArray<>();
    /** Track URIs still to set up, in order. */
    public final ArrayList<Uri> tracksToSetUp = new ArrayList<>();
    public final String userAgent;
    /** The Transport asked for in SETUP. */
    public final String transport;
    public final MessageChannel messageChannel;
    public final PlaybackListener playbackListener;
    public final source.SessionListener sessionListener;
    public Uri uri;
    public Pair<String, String> credentials;
    public String sessionId;
    public boolean hasRetriedAuth;
    public RtspAuthInfo authInfo;
    public KeepAliveTask keepAliveTask;
    /** -1 closed, 0 init, 1 ready, 2 playing. */
    public int state;
    public long sessionTimeoutMs = 60000;
    public long pendingSeekPositionUs;

    /** A connection to uri, whose user info, if any, gives the credentials. */
    public RtspConnection(Uri uri, String userAgent, String transport, OutputStream out,
            PlaybackListener playbackListener, source.SessionListener sessionListener) {
        this.uri = RtspMessages.removeUserInfo(uri);
        this.credentials = RtspMessages.parseCredentials(uri);
        this.userAgent = userAgent;
        this.transport = transport;
        this.messageChannel = new MessageChannel(out);
        this.playbackListener = playbackListener;
        this.sessionListener = sessionListener;
    }

    /** Reports error to the session listener. */
    public static void dispatchError(RtspConnection connection, RtspPlaybackException error) {
        connection.sessionListener.onSessionFailed(error.getMessage(), error);
    }

    /** Sends SETUP for the next track still to set up, or PLAY when none is left. */
    public void continueSetup() {
        if (tracksToSetUp.isEmpty()) {
            sender.send(sender.buildRequest(6, sessionId, FrozenMap.fromEntries(0, new Object[0], null), uri));
        } else {
            sender.send(sender.buildRequest(10, sessionId,
                    FrozenMap.fromEntries(1, new Object[]{"Transport", transport}, null), tracksToSetUp.remove(0)));
        }
    }
}
