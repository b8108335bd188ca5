package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import collect.FrozenList;
import collect.FrozenMap;
import rtsp.RtspConnection;

@RunWith(RobolectricTestRunner.class)
public class RtspTest {
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    final List<Object> heard = new ArrayList<>();
    RtspConnection connection;

    RtspConnection connect(String uri, String transport) {
        connection = new RtspConnection(Uri.parse(uri), "agent", transport, out,
                (startUs, timings) -> heard.add(startUs + " " + timings.size()),
                (message, cause) -> heard.add(message + (cause == null ? "" : " " + cause.getClass().getSimpleName())));
        return connection;
    }

    void request(int method) {
        connection.sender.send(connection.sender.buildRequest(method, connection.sessionId,
                FrozenMap.fromEntries(1, new Object[]{"Transport", connection.transport}, null), connection.uri));
        out.reset();
    }

    /** Runs kind 3 on lines and gives what was written. */
    String receive(String... lines) {
        new DispatchRunnable(3, new RtspResponseHandler(connection), FrozenList.copyOf(Arrays.asList(lines))).run();
        String written = out.toString();
        out.reset();
        return written;
    }

    @Test
    public void repliesDriveASessionFromOptionsToPlayAndPause() {
        connect("rtsp://host/stream", "RTP/AVP/TCP;interleaved=0-1");
        request(4);
        String describe = receive("RTSP/1.0 200 OK", "CSeq: 0", "Public: OPTIONS, DESCRIBE, SETUP, PLAY", "");
        assertTrue(describe, describe.startsWith("DESCRIBE rtsp://host/stream RTSP/1.0\r\nCSeq: 1\r\n"));
        assertTrue(describe, describe.endsWith("Accept: application/sdp\r\n\r\n"));
        String setup = receive("RTSP/1.0 200 OK", "CSeq: 1", "", "v=0", "m=video 0 RTP/AVP 96", "a=control:track1",
                "m=audio 0 RTP/AVP 97", "a=control:rtsp://host/stream/track2");
        assertTrue(setup, setup.startsWith("SETUP rtsp://host/stream/track1 RTSP/1.0\r\nCSeq: 2\r\n"));
        assertTrue(setup, setup.contains("Transport: RTP/AVP/TCP;interleaved=0-1\r\n"));
        setup = receive("RTSP/1.0 200 OK", "cseq: 2", "Session: abc;timeout=30", "Transport: RTP/AVP/TCP", "");
        assertEquals(1, connection.state);
        assertEquals(30000, connection.sessionTimeoutMs);
        assertTrue(setup, setup.startsWith("SETUP rtsp://host/stream/track2 RTSP/1.0\r\nCSeq: 3\r\nUser-Agent: agent\r\nSession: abc\r\n"));
        String play = receive("RTSP/1.0 200 OK", "CSeq: 3", "Session: abc;timeout=30", "Transport: RTP/AVP/TCP", "");
        assertTrue(play, play.startsWith("PLAY rtsp://host/stream RTSP/1.0\r\nCSeq: 4\r\n"));
        assertEquals("", receive("RTSP/1.0 200 OK", "CSeq: 4", "Range: npt=1.5-", "RTP-Info: url=track1;seq=1;rtptime=2,"
                + "url=rtsp://host/stream/track2;seq=5;rtptime=6", ""));
        assertEquals(2, connection.state);
        assertEquals(List.of("1500000 2"), heard);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertTrue(out.toString(), out.toString().startsWith("OPTIONS rtsp://host/stream RTSP/1.0\r\nCSeq: 5\r\n"));
        out.reset();
        request(5);
        receive("RTSP/1.0 200 OK", "CSeq: 6", "");
        assertEquals(1, connection.state);
    }

    @Test
    public void repliesThatFailTheSession() {
        connect("rtsp://host/stream", "RTP/AVP;unicast");
        request(4);
        assertEquals("", receive("RTSP/1.0 200 OK", "CSeq: 0", "Public: OPTIONS, SETUP", ""));
        request(10);
        receive("RTSP/1.0 200 OK", "CSeq: 1", "Session: abc", "");
        request(10);
        receive("RTSP/1.0 461 Unsupported Transport", "CSeq: 2", "");
        request(2);
        receive("RTSP/1.0 404 Not Found", "CSeq: 3", "");
        request(6);
        receive("RTSP/1.0 200 OK", "CSeq: 4", "Range: npt=x-", "");
        assertEquals(List.of("DESCRIBE not supported.",
                "media.MalformedDataException: Missing mandatory session or transport header RtspPlaybackException",
                "SETUP 461 UnsupportedTransportException", "DESCRIBE 404 RtspPlaybackException",
                "java.lang.NumberFormatException: For input string: \"x\" RtspPlaybackException"), heard);
    }

    @Test
    public void unauthorizedIsRetriedOnceWithCredentialsAndARedirectDescribesTheLocation() {
        connect("rtsp://user:pass@host/stream", "RTP/AVP/TCP");
        request(4);
        String retry = receive("RTSP/1.0 401 Unauthorized", "CSeq: 0", "WWW-Authenticate: Basic realm=\"r\"",
                "WWW-Authenticate: Digest realm=\"r\", nonce=\"n\", opaque=\"o\"", "");
        assertTrue(retry, retry.startsWith("OPTIONS rtsp://host/stream RTSP/1.0\r\nCSeq: 1\r\n"));
        assertTrue(retry, retry.contains("Authorization: Digest username=\"user\", realm=\"r\", nonce=\"n\", "
                + "uri=\"rtsp://host/stream\", response=\"eb6479edf0fe32712c84879371743c37\", opaque=\"o\"\r\n"));
        assertEquals("", receive("RTSP/1.0 401 Unauthorized", "CSeq: 1", "WWW-Authenticate: Basic realm=\"r\"", ""));
        assertEquals(List.of("OPTIONS 401 RtspPlaybackException"), heard);
        request(2);
        String redirect = receive("RTSP/1.0 302 Found", "CSeq: 2", "Location: rtsp://u:p@other/moved", "");
        assertTrue(redirect, redirect.startsWith("DESCRIBE rtsp://other/moved RTSP/1.0\r\nCSeq: 3\r\n"));
        assertTrue(redirect, redirect.contains("Accept: application/sdp\r\n"));
        assertEquals("u", connection.credentials.first);
    }

    @Test
    public void basicAuthorizationWhenOnlyBasicIsOffered() {
        connect("rtsp://user:pass@host/stream", "RTP/AVP/TCP");
        request(4);
        String retry = receive("RTSP/1.0 401 Unauthorized", "CSeq: 0", "WWW-Authenticate: Basic realm=\"r\"", "");
        assertTrue(retry, retry.contains("Authorization: Basic dXNlcjpwYXNz\r\n"));
    }

    @Test
    public void aServerRequestIsAnswered405() {
        connect("rtsp://host/stream", "RTP/AVP/TCP");
        connection.sessionId = "abc";
        connection.sender.number = 5;
        assertEquals("RTSP/1.0 405 Method Not Allowed\r\nCSeq: 7\r\nUser-Agent: agent\r\nSession: abc\r\n\r\n",
                receive("GET_PARAMETER rtsp://host/stream RTSP/1.0", "CSeq: 7", ""));
        assertEquals(8, connection.sender.number);
    }
}
