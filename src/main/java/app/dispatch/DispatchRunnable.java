/*
 * Packs one deferred action into a Runnable: kind picks a branch of run, and target and payload
 * are the two objects that branch casts and works on, so a caller must pair each kind with
 * matching types or run fails with ClassCastException. Simple kinds call one method on target, and
 * heavier ones go through private helpers. Kind 3 handles a full RTSP message given as lines,
 * matching replies to pending requests by CSeq and answering server-sent requests with 405. Other
 * kinds reload a stored App Check token, log or close RPC streams, restart remote streams on
 * reachability changes and push video events to the player.
 */
package app.dispatch;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.StrictMode;
import android.util.Log;
import android.util.SparseArray;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.common.util.concurrent.ListenableFuture;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;

import collect.ArrayFrozenList;
import collect.FrozenMap;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import support.Assertions;

import rpc.RpcStatus;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run; values 0 to 28 have their own case and every other value,
     * negative ones included, falls to the decoder-stats default branch.
     */
    public final int kind;
    /**
     * Primary object of the action; its real type depends on kind and is checked only by the cast
     * inside run.
     */
    public final Object target;
    /**
     * Second argument of the action, cast per kind like target; kind 12 passes it to accept
     * unchanged.
     */
    public final Object payload;

    /**
     * Nothing here checks that target and payload fit kind, so a mismatch shows up only when run
     * executes.
     */
    public DispatchRunnable(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Kind 14: completes the task source with the callable's result; on failure the source gets
     * the exception and it is also rethrown wrapped, so the running thread sees it as well.
     */
    private final void runCallableTask() {
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) target;
        Callable callable = (Callable) payload;
        try {
            taskCompletionSource.setResult(callable.call());
        } catch (Exception e) {
            taskCompletionSource.setException(e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Kind 15: the permit's semaphore is released in finally, so it is given back even when the
     * runnable throws.
     */
    private final void runAndRelease() {
        Runnable runnable = (Runnable) target;
        executor.Permit permit = (executor.Permit) payload;
        try {
            runnable.run();
        } finally {
            ((executor.SemaphorePermit) permit).semaphore.release();
        }
    }

    private final void runAndReleaseSemaphore() {
        executor.SerialExecutor serialExecutor = (executor.SerialExecutor) target;
        Runnable runnable = (Runnable) payload;
        // getClass only forces a NullPointerException for a null executor before the runnable
        // starts.
        serialExecutor.getClass();
        runnable.run();
        // The executor's permit is given back after the runnable returns.
        serialExecutor.permits.release();
    }

    /**
     * Kind 18: the payload goes to the forwarder's next link, not to the forwarder itself.
     */
    private final void forwardToListener() {
        events.EventForwarder forwarder = (events.EventForwarder) target;
        events.EventForwarder next = forwarder.next;
        next.forward(payload);
    }

    /**
     * Kind 19: supplies the real provider once, swapping it in under the lock and then notifying
     * the waiting handler.
     */
    private final void provideResult() {
        components.OptionalProvider optionalProvider = (components.OptionalProvider) target;
        inject.ComponentProvider provider = (inject.ComponentProvider) payload;
        // EMPTY_DELEGATE marks a provider not yet supplied; a second call finds a real delegate
        // and throws.
        if (optionalProvider.delegate == components.OptionalProvider.EMPTY_DELEGATE) {
            inject.DeferredHandler pendingHandler;
            synchronized (optionalProvider) {
                pendingHandler = optionalProvider.pendingHandler;
                optionalProvider.pendingHandler = null;
                optionalProvider.delegate = provider;
            }
            // Called after the synchronized block, so the handler runs without holding the
            // provider's lock.
            pendingHandler.onProvided(provider);
            return;
        }
        throw new IllegalStateException("provide() can be called only once.");
    }

    private final void addToSet() {
        components.LazySet lazySet = (components.LazySet) target;
        inject.ComponentProvider provider = (inject.ComponentProvider) payload;
        synchronized (lazySet) {
            Set set = lazySet.values;
            // While values is still null the set is not built yet, so the provider is queued; once
            // built, the provider is resolved now and its value added, all under the set's lock.
            if (set == null) {
                lazySet.providers.add(provider);
            } else {
                set.add(provider.get());
            }
        }
    }

    /**
     * Kind 21: only the entry key is used, as the handler; the entry value is ignored.
     */
    private final void dispatchEntry() {
        Map.Entry entry = (Map.Entry) target;
        eventbus.Event event = (eventbus.Event) payload;
        eventbus.EventHandler handler = (eventbus.EventHandler) entry.getKey();
        handler.handle(event);
    }

    /**
     * Kind 22: the priority and optional StrictMode policy are applied to the current thread,
     * which is the one that then runs the task.
     */
    private final void runWithPriority() {
        concurrent.PriorityThreadFactory threadFactory = (concurrent.PriorityThreadFactory) target;
        Runnable runnable = (Runnable) payload;
        android.os.Process.setThreadPriority(threadFactory.priority);
        StrictMode.ThreadPolicy threadPolicy = threadFactory.threadPolicy;
        if (threadPolicy != null) {
            StrictMode.setThreadPolicy(threadPolicy);
        }
        runnable.run();
    }

    /**
     * Kind 23: exceptions from the callable go into the future and are not rethrown, unlike kind
     * 14.
     */
    private final void callAndNotify() {
        Callable callable = (Callable) target;
        media.FutureHolder holder = (media.FutureHolder) payload;
        concurrent.ResultFuture resultFuture = (concurrent.ResultFuture) holder.future;
        try {
            resultFuture.set(callable.call());
        } catch (Exception e) {
            resultFuture.setException(e);
        }
    }

    /**
     * Kind 24: in finally the slot is freed before drainQueue, so a slot is free when the queue is
     * drained, even if this task threw.
     */
    private final void runAndReleaseSlot() {
        concurrent.BoundedExecutor boundedExecutor = (concurrent.BoundedExecutor) target;
        Runnable runnable = (Runnable) payload;
        Semaphore semaphore = boundedExecutor.slots;
        try {
            runnable.run();
        } finally {
            semaphore.release();
            boundedExecutor.drainQueue();
        }
    }

    /**
     * Kind 25: tells the job service the job is done; false asks for no reschedule.
     */
    private final void finishJob() {
        JobService jobService = (JobInfoSchedulerService) target;
        JobParameters jobParameters = (JobParameters) payload;
        jobService.jobFinished(jobParameters, false);
    }

    /**
     * Kind 26: reads the supplier's value when the task runs, not when it was created.
     */
    private final void deliverResult() {
        util.ValueSupplier supplier = (util.ValueSupplier) target;
        callbacks.ValueCallback callback = (callbacks.ValueCallback) payload;
        callback.onValue(supplier.currentValue());
    }

    /**
     * Kind 27: stores the new size on the player before sending listener event 25 carrying it.
     */
    private final void applyVideoSize() {
        internal.ListenerBridge bridge = (internal.ListenerBridge) target;
        media.VideoDimensions videoDimensions = (media.VideoDimensions) payload;
        player.PlayerListener playerListener = bridge.listener;
        player.PlayerImpl playerImpl = playerListener.player;
        playerImpl.videoSize = videoDimensions;
        playerImpl.listeners.sendEvent(25, new analytics.ListenerEvent(videoDimensions));
    }

    /**
     * Kind 28: records the format on the player, then reports analytics event 1017 stamped with
     * the current event time.
     */
    private final void applyVideoFormat() {
        internal.ListenerBridge bridge = (internal.ListenerBridge) target;
        media.TrackFormat format = (media.TrackFormat) payload;
        player.PlayerListener playerListener = bridge.listener;
        player.PlayerImpl playerImpl = playerListener.player;
        playerImpl.videoFormat = format;
        analytics.AnalyticsDispatcher dispatcher = playerImpl.analyticsDispatcher;
        dispatcher.reportEvent(dispatcher.currentEventTime(), 1017, new actions.IndexedAction(26));
    }

    @Override
    public final void run() {
        // Each case casts target and payload to the types its kind expects, does its work and
        // returns.
        switch (this.kind) {
            // Kind 0: hands the protobuf ByteString to the store queue as its stream token.
            case 0:
                ((LocalStorage) this.target).queue.setStreamToken((com.google.protobuf.ByteString) this.payload);
                return;
            case 1:
                // Kind 1: runs the Dart callback for the intent in the background isolate, handing
                // the latch along with it.
                FlutterFirebaseMessagingBackgroundService.flutterBackgroundExecutor
                        .executeDartCallbackInBackgroundIsolate((Intent) this.target, (CountDownLatch) this.payload);
                return;
            case 2:
                {
                    TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.target;
                    plugins.FirebasePluginHandler pluginHandler = (plugins.FirebasePluginHandler) this.payload;
                    // Kind 2: the app list is fetched before the task completes, and onComplete
                    // runs only after setResult.
                    firebase.AppRegistry.initializedApps();
                    taskCompletionSource.setResult(null);
                    pluginHandler.onComplete();
                    return;
                }
            case 3:
                {
                    // Kind 3: lines hold one complete RTSP message; the first line decides whether
                    // it is a status line (a reply) or a request line from the server.
                    RtspResponseHandler responseHandler = (RtspResponseHandler) this.target;
                    List lines = (collect.FrozenList) this.payload;
                    rtsp.RtspConnection connection = responseHandler.connection;
                    analytics.CompositeHolder sender = connection.sender;
                    SparseArray pendingRequests = connection.pendingRequests;
                    Pattern statusLinePattern = rtsp.RtspMessages.STATUS_LINE_PATTERN;
                    if (statusLinePattern.matcher((CharSequence) lines.get(0)).matches()) {
                        // A response to one of our own requests
                        Matcher matcher = statusLinePattern.matcher((CharSequence) lines.get(0));
                        util.Checks.checkArgument(matcher.matches());
                        String statusText = matcher.group(1);
                        int statusCode = Integer.parseInt(statusText);
                        // The empty line ends the headers; a missing one gives -1 and fails
                        // checkArgument.
                        int separatorIndex = lines.indexOf("");
                        util.Checks.checkArgument(separatorIndex > 0);
                        List headerLines = lines.subList(1, separatorIndex);
                        text.TextHelper headerBuilder = new text.TextHelper(27);
                        headerBuilder.addLines(headerLines);
                        rtsp.RtspHeaderMap headers = new rtsp.RtspHeaderMap(headerBuilder);
                        text.TextHelper joiner = new text.TextHelper(rtsp.RtspMessages.LINE_SEPARATOR);
                        // Steps past the blank line so it is not part of the body.
                        separatorIndex++;
                        String body = joiner.join(lines.subList(separatorIndex, lines.size()));
                        String cseqText = headers.lookup("CSeq");
                        // getClass makes a missing CSeq header fail with NullPointerException
                        // before parsing.
                        cseqText.getClass();
                        int cseq = Integer.parseInt(cseqText);
                        source.SessionListener sessionListener = connection.sessionListener;
                        // CSeq ties the reply to the request that was sent; an unknown CSeq finds
                        // null and the reply is dropped.
                        rtsp.RtspPendingRequest request = (rtsp.RtspPendingRequest) pendingRequests.get(cseq);
                        if (request != null) {
                            // Removed before handling so each pending request is answered at most
                            // once.
                            pendingRequests.remove(cseq);
                            int method = request.method;
                            Exception error;
                            try {
                                // 200 is handled as success below; 401, 461 and 301/302 get their
                                // own paths; any other code, e.g. 404, fails the connection with
                                // the method name and the code.
                                if (statusCode != 200) {
                                    if (statusCode != 401) {
                                        if (statusCode != 461) {
                                            if (statusCode != 301 && statusCode != 302) {
                                                rtsp.RtspConnection.dispatchError(connection,
                                                        new rtsp.RtspPlaybackException(
                                                        rtsp.RtspMessages.methodName(method) + " " + statusCode));
                                                return;
                                            }
                                            // A redirect resets state to 0 unless it is -1.
                                            if (connection.state != -1) {
                                                connection.state = 0;
                                            }
                                            String location = headers.lookup("Location");
                                            if (location == null) {
                                                sessionListener.onSessionFailed("Redirection without new location.", null);
                                                return;
                                            }
                                            // The new location is split: its user-info part
                                            // becomes the credentials and the URI without it
                                            // becomes the connection URI.
                                            Uri uri = Uri.parse(location);
                                            connection.uri = rtsp.RtspMessages.removeUserInfo(uri);
                                            connection.credentials = rtsp.RtspMessages.parseCredentials(uri);
                                            Uri redirectUri = connection.uri;
                                            String sessionId = connection.sessionId;
                                            // Re-sends method 2 with Accept application/sdp to the
                                            // redirected URI under the current session id.
                                            sender.send(sender.buildRequest(2, sessionId,
                                                    FrozenMap.fromEntries(1, new Object[]{"Accept", "application/sdp"}, null),
                                                    redirectUri));
                                            return;
                                        }
                                        String message = rtsp.RtspMessages.methodName(method) + " " + statusCode;
                                        // For 461, getClass makes a request without a Transport
                                        // header throw NullPointerException.
                                        String transport = request.headers.lookup("Transport");
                                        transport.getClass();
                                        // Method 10 over a transport without TCP gets
                                        // UnsupportedTransportException; every other 461 gets the
                                        // generic playback exception.
                                        rtsp.RtspConnection.dispatchError(connection,
                                                method == 10 && !transport.contains("TCP")
                                                ? new rtsp.UnsupportedTransportException(message)
                                                : new rtsp.RtspPlaybackException(message));
                                        return;
                                    }
                                    // A 401 is retried once and only when credentials are known; a
                                    // second 401, or none stored, fails the connection.
                                    if (connection.credentials != null && !connection.hasRetriedAuth) {
                                        collect.FrozenList authHeaders = headers.multimap
                                                .valuesFor(rtsp.RtspHeaderMap.normalize("WWW-Authenticate"));
                                        if (authHeaders.isEmpty()) {
                                            throw media.MalformedDataException
                                                    .createForMalformed("Missing WWW-Authenticate header in a 401 response.", null);
                                        }
                                        // Stops at the first header whose scheme is 2
                                        for (int i = 0; i < authHeaders.size()
                                                && (connection.authInfo = rtsp.RtspMessages
                                                .parseAuthHeader((String) authHeaders.get(i))).scheme != 2; i++) {}
                                        // If no header has scheme 2, authInfo keeps the last
                                        // header's parse, e.g. two headers without scheme 2 leave
                                        // the second. The flag set after the resend sends a
                                        // further 401 to the error path.
                                        sender.resendLastRequest();
                                        connection.hasRetriedAuth = true;
                                        return;
                                    }
                                    rtsp.RtspConnection.dispatchError(connection,
                                            new rtsp.RtspPlaybackException(
                                            rtsp.RtspMessages.methodName(method) + " " + statusCode));
                                    return;
                                }
                                // On 200, methods 1, 3, 7, 8, 9, 11 and 12 need no work; a method
                                // without a case throws IllegalStateException, which the catches
                                // below do not handle.
                                switch (method) {
                                    case 1:
                                    case 3:
                                    case 7:
                                    case 8:
                                    case 9:
                                    case 11:
                                    case 12:
                                        return;
                                    case 2:
                                        // Method 2: the body is parsed by SdpParser and passed on
                                        // together with the headers.
                                        responseHandler.onDescribeResponse(
                                                new TaggedPair(4, headers, rtsp.SdpParser.parseDescription(body)));
                                        return;
                                    case 4:
                                        {
                                            List supportedMethods = collect.FrozenList
                                                    .copyOf(rtsp.RtspMessages.parseMethods(headers.lookup("Public")));
                                            // With a keep-alive task already present, this reply
                                            // triggers no further request.
                                            if (connection.keepAliveTask != null) {
                                                return;
                                            }
                                            // An empty method list is not taken as a refusal; only
                                            // a non-empty list lacking method 2 fails the session.
                                            if (!supportedMethods.isEmpty() && !supportedMethods.contains(2)) {
                                                sessionListener.onSessionFailed("DESCRIBE not supported.", null);
                                                return;
                                            }
                                            Uri uri = connection.uri;
                                            String sessionId = connection.sessionId;
                                            sender.send(sender.buildRequest(2, sessionId,
                                                    FrozenMap.fromEntries(1, new Object[]{"Accept", "application/sdp"}, null),
                                                    uri));
                                            return;
                                        }
                                    case 5:
                                        responseHandler.onPauseResponse();
                                        return;
                                    case 6:
                                        {
                                            // Method 6: a missing Range header falls back to
                                            // RtspTiming.DEFAULT.
                                            String rangeHeader = headers.lookup("Range");
                                            rtsp.RtspTiming timing = rangeHeader == null
                                                    ? rtsp.RtspTiming.DEFAULT
                                                    : rtsp.RtspTiming.parseRange(rangeHeader);
                                            ArrayFrozenList trackTimings;
                                            try {
                                                // A missing or malformed RTP-Info header yields an
                                                // empty track list instead of failing the reply.
                                                String rtpInfo = headers.lookup("RTP-Info");
                                                if (rtpInfo == null) {
                                                    trackTimings = ArrayFrozenList.EMPTY;
                                                } else {
                                                    trackTimings = rtsp.RtpInfoParser.parseRtpInfo(connection.uri, rtpInfo);
                                                }
                                            } catch (media.MalformedDataException e) {
                                                trackTimings = ArrayFrozenList.EMPTY;
                                            }
                                            collect.FrozenList timingList = collect.FrozenList.copyOf(trackTimings);
                                            int currentState = connection.state;
                                            // Only states 1 and 2 may receive this reply; any
                                            // other state fails checkState.
                                            util.Checks.checkState(currentState == 1 || currentState == 2);
                                            connection.state = 2;
                                            // The keep-alive task is created only once per
                                            // connection, with half the session timeout as delay,
                                            // e.g. a 60000 ms timeout posts it after 30000 ms.
                                            if (connection.keepAliveTask == null) {
                                                long interval;
                                                rtsp.KeepAliveTask keepAliveTask = new rtsp.KeepAliveTask(connection,
                                                        interval = connection.sessionTimeoutMs / 2L);
                                                connection.keepAliveTask = keepAliveTask;
                                                // running guards against posting the same task
                                                // twice.
                                                if (!keepAliveTask.running) {
                                                    keepAliveTask.running = true;
                                                    keepAliveTask.handler.postDelayed(keepAliveTask, interval);
                                                }
                                            }
                                            connection.pendingSeekPositionUs = -9223372036854775807L;
                                            // The start time is converted from milliseconds to
                                            // microseconds before the listener gets it with the
                                            // track timings.
                                            connection.playbackListener.onPlaybackStarted(
                                                    util.MediaUtil.msToUs(timing.startTimeMs), timingList);
                                            return;
                                        }
                                    case 10:
                                        {
                                            String sessionHeader = headers.lookup("Session");
                                            String transportHeader = headers.lookup("Transport");
                                            // Method 10: Session and Transport are both required;
                                            // a missing one throws MalformedDataException, which
                                            // the catch below turns into a playback error.
                                            if (sessionHeader == null || transportHeader == null) {
                                                throw media.MalformedDataException
                                                        .createForMalformed("Missing mandatory session or transport header", null);
                                            }
                                            session.SessionInfo sessionInfo = rtsp.RtspMessages.parseSession(sessionHeader);
                                            // A connection in state -1 may not move to state 1.
                                            util.Checks.checkState(connection.state != -1);
                                            connection.state = 1;
                                            connection.sessionId = sessionInfo.id;
                                            connection.sessionTimeoutMs = sessionInfo.timeoutMs;
                                            // The sessionTimeoutMs stored just above later sets
                                            // the keep-alive delay in the method 6 branch.
                                            connection.continueSetup();
                                            return;
                                        }
                                    default:
                                        throw new IllegalStateException();
                                }
                            } catch (media.MalformedDataException e) {
                                error = e;
                            } catch (IllegalArgumentException e) {
                                error = e;
                            }
                            rtsp.RtspConnection.dispatchError(connection,
                                    new rtsp.RtspPlaybackException(error));
                        }
                    } else {
                        // A request from the server, answered with 405
                        Matcher matcher = rtsp.RtspMessages.REQUEST_LINE_PATTERN.matcher((CharSequence) lines.get(0));
                        // Request branch: the first line must match the request pattern, or
                        // checkArgument fails.
                        util.Checks.checkArgument(matcher.matches());
                        String methodText = matcher.group(1);
                        // The results of the method and URI parses are not stored.
                        rtsp.RtspMessages.parseMethod(methodText);
                        String uriText = matcher.group(2);
                        Uri.parse(uriText);
                        int separatorIndex = lines.indexOf("");
                        util.Checks.checkArgument(separatorIndex > 0);
                        List headerLines = lines.subList(1, separatorIndex);
                        text.TextHelper headerBuilder = new text.TextHelper(27);
                        headerBuilder.addLines(headerLines);
                        rtsp.RtspHeaderMap headers = new rtsp.RtspHeaderMap(headerBuilder);
                        new text.TextHelper(rtsp.RtspMessages.LINE_SEPARATOR).join(lines.subList(separatorIndex + 1, lines.size()));
                        String cseqText = headers.lookup("CSeq");
                        cseqText.getClass();
                        int cseq = Integer.parseInt(cseqText);
                        rtsp.RtspConnection owner;
                        // The reply headers carry the owner's user agent, the request's CSeq and
                        // the owner's session id.
                        text.TextHelper responseHeaderBuilder = new text.TextHelper(
                                (owner = (rtsp.RtspConnection) sender.content).userAgent, cseq, owner.sessionId);
                        // Every server request gets status 405 with an empty body.
                        analytics.CompositeHolder response = new analytics.CompositeHolder(405,
                                new rtsp.RtspHeaderMap(responseHeaderBuilder), "");
                        rtsp.RtspHeaderMap responseHeaders = (rtsp.RtspHeaderMap) response.headerData;
                        int status = response.number;
                        // A reply without a CSeq header fails checkArgument.
                        util.Checks.checkArgument(responseHeaders.lookup("CSeq") != null);
                        collect.FrozenListBuilder responseLines = new collect.FrozenListBuilder(4);
                        String reason;
                        // Maps the status to its reason phrase; the 405 built above yields Method
                        // Not Allowed, and a code outside this list throws
                        // IllegalArgumentException.
                        if (status != 200) {
                            if (status != 461) {
                                if (status != 500) {
                                    if (status != 505) {
                                        if (status != 301) {
                                            if (status != 302) {
                                                if (status != 400) {
                                                    if (status != 401) {
                                                        if (status != 404) {
                                                            if (status != 405) {
                                                                switch (status) {
                                                                    case 454:
                                                                        reason = "Session Not Found";
                                                                        break;
                                                                    case 455:
                                                                        reason = "Method Not Valid In This State";
                                                                        break;
                                                                    case 456:
                                                                        reason = "Header Field Not Valid";
                                                                        break;
                                                                    case 457:
                                                                        reason = "Invalid Range";
                                                                        break;
                                                                    default:
                                                                        throw new IllegalArgumentException();
                                                                }
                                                            } else {
                                                                reason = "Method Not Allowed";
                                                            }
                                                        } else {
                                                            reason = "Not Found";
                                                        }
                                                    } else {
                                                        reason = "Unauthorized";
                                                    }
                                                } else {
                                                    reason = "Bad Request";
                                                }
                                            } else {
                                                reason = "Move Temporarily";
                                            }
                                        } else {
                                            reason = "Move Permanently";
                                        }
                                    } else {
                                        reason = "RTSP Version Not Supported";
                                    }
                                } else {
                                    reason = "Internal Server Error";
                                }
                            } else {
                                reason = "Unsupported Transport";
                            }
                        } else {
                            reason = "OK";
                        }
                        // The message is the status line, one line per header value, a blank line,
                        // then the body.
                        responseLines.add("RTSP/1.0 " + status + " " + reason);
                        collect.FrozenListMultimap multimap = responseHeaders.multimap;
                        Iterator iterator = multimap.map.keySet().unmodifiableIterator();
                        while (iterator.hasNext()) {
                            String name = (String) iterator.next();
                            collect.FrozenList values = multimap.valuesFor(name);
                            for (int i = 0; i < values.size(); i++) {
                                // Locale.US keeps the formatting independent of the device locale;
                                // a header with two values gives two lines.
                                responseLines.add(String.format(Locale.US, "%s: %s", name, values.get(i)));
                            }
                        }
                        responseLines.add("");
                        responseLines.add((String) response.content);
                        ArrayFrozenList message = responseLines.build();
                        owner.messageChannel.sendLines(message);
                        // sender.number is raised to at least one past the server's CSeq and never
                        // lowered, e.g. 5 and CSeq 7 give 8, while 9 and CSeq 7 stay 9.
                        int highestCseq = sender.number;
                        cseq++;
                        sender.number = Math.max(highestCseq, cseq);
                    }
                    return;
                }
            case 4:
                {
                    // Kind 4: loads a stored App Check token into the manager, then completes the
                    // task with null whether or not a token was found.
                    appcheck.AppCheckManager manager = (appcheck.AppCheckManager) this.target;
                    TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.payload;
                    appcheck.TokenStorage storage = manager.storage;
                    String tag = appcheck.TokenStorage.LOG.tag;
                    components.LazyValue preferences = storage.preferences;
                    String tokenType = ((SharedPreferences) preferences.get())
                            .getString("com.google.firebase.appcheck.TOKEN_TYPE", null);
                    String token = ((SharedPreferences) preferences.get())
                            .getString("com.google.firebase.appcheck.APP_CHECK_TOKEN", null);
                    // Starts at 2, the index kept for the unknown type, while the default type
                    // sets 1; EnumSupport.ordinal turns the index into the ordinal the branches
                    // below test.
                    int tokenTypeIndex = 2;
                    internal.StoredToken storedToken;
                    found: {
                        discarded: {
                            // A missing type or token skips parsing and leaves storedToken null.
                            if (tokenType != null && token != null) {
                                try {
                                    if (tokenType.equals("DEFAULT_APP_CHECK_TOKEN")) {
                                        tokenTypeIndex = 1;
                                    } else if (!tokenType.equals("UNKNOWN_APP_CHECK_TOKEN")) {
                                        throw new IllegalArgumentException("No enum constant com.google.firebase.appcheck.internal.StorageHelper.TokenType."
                                                .concat(tokenType));
                                    }
                                    int ordinal = enums.EnumSupport.ordinal(tokenTypeIndex);
                                    if (ordinal == 0) {
                                        storedToken = internal.StoredToken.parseDefault(token);
                                        break found;
                                    }
                                    if (ordinal == 1) {
                                        storedToken = internal.StoredToken.parseUnknown(token);
                                        break found;
                                    }
                                } catch (IllegalArgumentException e) {
                                    // A bad type, or an IllegalArgumentException from either parse
                                    // call, is logged and both stored keys are removed, so the
                                    // same bad entry is not read again.
                                    Log.e(tag,
                                            strings.StringSupport.builderOf("Failed to parse TokenType of stored token  with type [",
                                            tokenType, "] with exception: ").append(e.getMessage()).toString(), null);
                                    ((SharedPreferences) preferences.get()).edit()
                                            .remove("com.google.firebase.appcheck.APP_CHECK_TOKEN")
                                            .remove("com.google.firebase.appcheck.TOKEN_TYPE").apply();
                                    break discarded;
                                }
                                // Reached only when the ordinal is neither 0 nor 1; storedToken
                                // then ends up null.
                                Log.e(tag, "Reached unreachable section in #retrieveAppCheckToken()", null);
                            }
                        }
                        storedToken = null;
                    }
                    // cachedToken is replaced only by a parsed token; a failed or missing load
                    // leaves it unchanged.
                    if (storedToken != null) {
                        manager.cachedToken = storedToken;
                    }
                    taskCompletionSource.setResult(null);
                    return;
                }
            // Kind 5: reports one finished input future to the aggregating future.
            case 5:
                ((futures.AggregatingFuture) this.target).onFutureDone((ListenableFuture) this.payload);
                return;
            // Kind 6: completes the aggregate from the collection.
            case 6:
                ((futures.AggregatingFuture) this.target).completeWith((collect.FrozenCollection) this.payload);
                return;
            case 7:
                {
                    // Kind 7: only with debug logging on, collects header names, keeps the
                    // whitelisted ones with their ASCII values and logs them in one line.
                    analytics.CompositeHolder holder = (analytics.CompositeHolder) this.target;
                    rpc.RpcMetadata metadata = (rpc.RpcMetadata) this.payload;
                    remote.StreamBase stream = (remote.StreamBase) holder.content;
                    if (logging.Logger.isDebugEnabled()) {
                        HashMap headerValues = new HashMap<>();
                        Set names;
                        if (metadata.size == 0) {
                            names = Collections.EMPTY_SET;
                        } else {
                            HashSet nameSet = new HashSet<>(metadata.size);
                            for (int i = 0; i < metadata.size; i++) {
                                // Each name byte becomes one char with high byte 0.
                                nameSet.add(new String(metadata.nameAt(i), 0));
                            }
                            names = Collections.unmodifiableSet(nameSet);
                        }
                        for (String name : (Set<String>) names) {
                            // Names are lowercased with Locale.ENGLISH before the whitelist test
                            // so locale case rules cannot change the match.
                            if (remote.StreamHeaderLog.WHITELISTED_HEADERS.contains(name.toLowerCase(Locale.ENGLISH))) {
                                rpc.AsciiMarshaller marshaller = rpc.RpcMetadata.ASCII_MARSHALLER;
                                headerValues.put(name, (String) metadata.read(new rpc.AsciiKey(name, marshaller)));
                            }
                        }
                        // Nothing is logged when no header is whitelisted.
                        if (!headerValues.isEmpty()) {
                            logging.Logger.log(1, stream.getClass().getSimpleName(), "(%x) Stream received headers: %s",
                                    System.identityHashCode(stream), headerValues);
                        }
                    }
                    return;
                }
            case 8:
                {
                    // Kind 8: logs at level 1 for an OK status and level 2 otherwise, then closes
                    // the stream in the Error state with that status.
                    analytics.CompositeHolder holder = (analytics.CompositeHolder) this.target;
                    RpcStatus status = (RpcStatus) this.payload;
                    remote.StreamBase stream = (remote.StreamBase) holder.content;
                    if (status.isOk()) {
                        logging.Logger.log(1, stream.getClass().getSimpleName(), "(%x) Stream closed.",
                                System.identityHashCode(stream));
                    } else {
                        logging.Logger.log(2, stream.getClass().getSimpleName(), "(%x) Stream closed with status: %s.",
                                System.identityHashCode(stream), status);
                    }
                    // The stream must already be started, or hardAssert fails.
                    Assertions.hardAssert("Can't handle server close on non-started stream!", stream.isStarted());
                    stream.close(remote.StreamState.Error, status);
                    return;
                }
            // Kind 9: unregisters the network callback from the connectivity manager.
            case 9:
                ((net.NetworkMonitor) this.target).connectivityManager
                        .unregisterNetworkCallback((remote.NetworkCallbackImpl) this.payload);
                return;
            // Kind 10: unregisters the broadcast receiver from the monitor's context.
            case 10:
                ((net.NetworkMonitor) this.target).context
                        .unregisterReceiver((remote.NetworkReceiver) this.payload);
                return;
            case 11:
                {
                    store.RemoteSync remoteSync = (store.RemoteSync) this.target;
                    remote.NetworkStatus networkStatus = (remote.NetworkStatus) this.payload;
                    remote.ConnectionStateTracker stateTracker = remoteSync.stateTracker;
                    // Streams restart only while the network is enabled, and not when REACHABLE
                    // meets tracker state 2 or UNREACHABLE meets state 3; e.g. REACHABLE with
                    // state 3 restarts.
                    if (!(networkStatus.equals(remote.NetworkStatus.REACHABLE)
                            && enums.EnumSupport.equal(stateTracker.currentState, 2))
                            && ((!networkStatus.equals(remote.NetworkStatus.UNREACHABLE)
                            || !enums.EnumSupport.equal(stateTracker.currentState, 3)) && remoteSync.networkEnabled)) {
                        logging.Logger.log(1, "RemoteStore", "Restarting streams for network reachability change.");
                        // networkEnabled is cleared before disableNetwork, then the tracker moves
                        // to state 1 and both stream backoffs are reset before enableNetwork.
                        remoteSync.networkEnabled = false;
                        remoteSync.disableNetwork();
                        stateTracker.updateState(1);
                        remoteSync.listenStream.resetBackoff();
                        remoteSync.mutationStream.resetBackoff();
                        remoteSync.enableNetwork();
                    }
                    return;
                }
            // Kind 12: passes the payload to the consumer unchanged.
            case 12:
                ((util.ValueConsumer) this.target).accept(this.payload);
                return;
            // Kind 13: applies the seek map to the progressive period.
            case 13:
                ((mediasource.ProgressivePeriod) this.target).applySeekMap((extractor.SeekMapping) this.payload);
                return;
            case 14:
                runCallableTask();
                return;
            case 15:
                runAndRelease();
                return;
            case 16:
                {
                    executor.DelayedExecutor delayedExecutor = (executor.DelayedExecutor) this.target;
                    Runnable runnable = (Runnable) this.payload;
                    // Kind 16: the time is stored before run, so lastRunMillis marks when the task
                    // started, not when it ended.
                    delayedExecutor.lastRunMillis = new Date().getTime();
                    runnable.run();
                    return;
                }
            case 17:
                runAndReleaseSemaphore();
                return;
            case 18:
                forwardToListener();
                return;
            case 19:
                provideResult();
                return;
            case 20:
                addToSet();
                return;
            case 21:
                dispatchEntry();
                return;
            case 22:
                runWithPriority();
                return;
            case 23:
                callAndNotify();
                return;
            case 24:
                runAndReleaseSlot();
                return;
            case 25:
                finishJob();
                return;
            case 26:
                deliverResult();
                return;
            case 27:
                applyVideoSize();
                return;
            case 28:
                applyVideoFormat();
                return;
            // Reached for every kind without its own case, so the target must be a ListenerBridge
            // and the payload DecoderStats.
            default:
                {
                    internal.ListenerBridge bridge = (internal.ListenerBridge) this.target;
                    player.DecoderStats decoderStats = (player.DecoderStats) this.payload;
                    // Taking the lock makes the latest counter writes visible here
                    synchronized (decoderStats) {}
                    player.PlayerListener playerListener = bridge.listener;
                    player.PlayerImpl playerImpl = playerListener.player;
                    analytics.AnalyticsDispatcher dispatcher = playerImpl.analyticsDispatcher;
                    // The event time is taken for the period currently being read.
                    analytics.EventTimestamp eventTime = dispatcher
                            .eventTimeFor(dispatcher.periodQueue.readingPeriodId);
                    // Reports event 1020 with the stats, then clears the video format stored by
                    // kind 28.
                    dispatcher.reportEvent(eventTime, 1020, new analytics.EventDispatch(eventTime, decoderStats, 0));
                    playerImpl.videoFormat = null;
                    return;
                }
        }
    }

    /**
     * Builds the kind 28 task that stores the format on the player; reuseInfo is not kept.
     */
    public DispatchRunnable(internal.ListenerBridge bridge, media.TrackFormat format, player.DecoderReuseInfo reuseInfo) {
        this.kind = 28;
        this.target = bridge;
        this.payload = format;
    }

    /**
     * Builds the kind 5 task; the aggregator and the finished future are kept, the index is not.
     */
    public DispatchRunnable(futures.AggregatingFuture aggregatingFuture, int index, ListenableFuture listenableFuture) {
        this.kind = 5;
        this.target = aggregatingFuture;
        this.payload = listenableFuture;
    }
}
