package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.TaskCompletionSource;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import appcheck.AppCheckManager;
import appcheck.TokenStorage;
import components.LazySet;
import components.OptionalProvider;
import inject.ComponentProvider;
import internal.StoredToken;

@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
    final List<Object> heard = new ArrayList<>();

    @Test
    public void messageIntentReachesTheBackgroundServiceAndTheLatchIsCounted() throws Exception {
        Intent intent = new Intent("message");
        CountDownLatch latch = new CountDownLatch(1);
        new DispatchRunnable(1, intent, latch).run();
        assertSame(intent, FlutterFirebaseMessagingBackgroundService.flutterBackgroundExecutor.messages.take());
        assertEquals(0, latch.getCount());
    }

    @Test
    public void taskIsResolvedBeforeThePluginCompletes() {
        TaskCompletionSource source = new TaskCompletionSource();
        new DispatchRunnable(2, source, (plugins.FirebasePluginHandler) () -> heard.add(source.getTask().isComplete())).run();
        assertEquals(List.of(true), heard);
    }

    /** Stores type and token, runs kind 4 on a manager holding cached, and gives the token it holds. */
    StoredToken load(String type, String token, StoredToken cached) {
        AppCheckManager manager = new AppCheckManager(new TokenStorage(RuntimeEnvironment.getApplication(), "app"));
        manager.cachedToken = cached;
        ((SharedPreferences) manager.storage.preferences.get()).edit()
                .putString("com.google.firebase.appcheck.TOKEN_TYPE", type)
                .putString("com.google.firebase.appcheck.APP_CHECK_TOKEN", token).commit();
        TaskCompletionSource source = new TaskCompletionSource();
        new DispatchRunnable(4, manager, source).run();
        assertTrue(source.getTask().isSuccessful());
        return manager.cachedToken;
    }

    @Test
    public void storedTokenIsLoadedByItsTypeAndBadEntriesAreKeptOutOrDeleted() {
        StoredToken cached = new StoredToken("cached", 0, 0);
        assertEquals(2, load("DEFAULT_APP_CHECK_TOKEN", "{\"token\":\"t\",\"receivedAt\":1,\"expiresIn\":2}", cached).expiresInMillis);
        StoredToken unknown = load("UNKNOWN_APP_CHECK_TOKEN", "e30.eyJpYXQiOjEwLCJleHAiOjcwfQ.sig", cached);
        assertEquals(10000, unknown.receivedAtMillis);
        assertEquals(60000, unknown.expiresInMillis);
        assertSame(cached, load(null, "t", cached));
        assertSame(cached, load("DEFAULT_APP_CHECK_TOKEN", "not json", cached));
        assertSame(cached, load("OTHER", "t", cached));
        assertFalse(((SharedPreferences) new TokenStorage(RuntimeEnvironment.getApplication(), "app").preferences.get())
                .contains("com.google.firebase.appcheck.TOKEN_TYPE"));
        assertEquals(1, ShadowLog.getLogsForTag("TokenStorage").size());
    }

    @Test
    public void providerIsSetOnceAndHandedToThePendingHandler() {
        OptionalProvider optional = new OptionalProvider();
        optional.pendingHandler = heard::add;
        ComponentProvider provider = () -> "value";
        new DispatchRunnable(19, optional, provider).run();
        assertEquals(List.of(provider), heard);
        assertEquals("value", optional.get());
        assertThrows(IllegalStateException.class, () -> new DispatchRunnable(19, optional, provider).run());
    }

    @Test
    public void providerIsQueuedUntilTheSetIsResolvedThenItsValueIsAdded() {
        LazySet set = new LazySet();
        new DispatchRunnable(20, set, (ComponentProvider) () -> "first").run();
        assertEquals(1, set.providers.size());
        assertEquals(Set.of("first"), set.get());
        new DispatchRunnable(20, set, (ComponentProvider) () -> "second").run();
        assertEquals(Set.of("first", "second"), set.get());
    }

    @Test
    public void entryHandlerGetsTheEvent() {
        eventbus.Event event = new eventbus.Event(String.class, "payload");
        new DispatchRunnable(21, Map.entry((eventbus.EventHandler) heard::add, "ignored"), event).run();
        assertEquals(List.of(event), heard);
    }
}
