// Stand-in: the RTSP playback error type, whose name no package serves. It carries a message or a cause.
package androidx.datastore.preferences.protobuf;

/** An error that ends RTSP playback. */
public class l_2 extends Exception {
    public l_2(String message) {
        super(message);
    }

    public l_2(Throwable cause) {
        super(cause);
    }
}
