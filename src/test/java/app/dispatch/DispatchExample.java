/*
 * Shows two dispatch paths end to end. Kind 3 hands a server's GET_PARAMETER request to a response
 * handler, whose reply is written into a byte buffer. An aggregating future then collects two
 * settable futures.
 */
package app.dispatch;

import android.net.Uri;

import com.google.common.util.concurrent.SettableFuture;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import collect.FrozenList;

/** The short example: runs kinds 3, 5 and 6 on real targets and prints what came back. */
@RunWith(RobolectricTestRunner.class)
public class DispatchExample {
    @Test
    public void run() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        rtsp.RtspConnection connection = new rtsp.RtspConnection(Uri.parse("rtsp://camera/live"), "example/1.0",
                "RTP/AVP/TCP", out, null, (message, cause) -> System.out.println("failed: " + message));
        new DispatchRunnable(3, new RtspResponseHandler(connection),
                FrozenList.copyOf(List.of("GET_PARAMETER rtsp://camera/live RTSP/1.0", "CSeq: 41", ""))).run();
        // out holds exactly the bytes the connection wrote, since its message channel writes to
        // this stream.
        System.out.println("kind 3 answered a server request with:\n" + out);
        System.out.println("next CSeq: " + connection.sender.number);

        SettableFuture<Object> first = SettableFuture.create();
        SettableFuture<Object> second = SettableFuture.create();
        futures.AggregatingFuture all = new futures.AggregatingFuture(FrozenList.copyOf(List.of(first, second)));
        // second completes before first, yet the aggregate lists values in input order, so it
        // gives "answer" and then 42.
        second.set(2 * 21);
        first.set("answer");
        System.out.println("kinds 5 and 6 aggregated: " + all.get());
    }
}
