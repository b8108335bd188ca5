// Stand-in for the Flutter engine's background isolate, which is not rebuilt here: message intents
// handed to it wait in a queue for the background handler to take.
package io.flutter.plugins.firebase.messaging;

import android.content.Intent;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

/** The messaging background service. */
public class FlutterFirebaseMessagingBackgroundService {
    public static final BackgroundExecutor flutterBackgroundExecutor = new BackgroundExecutor();

    /** Hands messages to the background handler. */
    public static final class BackgroundExecutor {
        public final LinkedBlockingQueue<Intent> messages = new LinkedBlockingQueue<>();

        /** Queues intent for the background handler, then counts latch down. */
        public void executeDartCallbackInBackgroundIsolate(Intent intent, CountDownLatch latch) {
            messages.add(intent);
            latch.countDown();
        }
    }
}
