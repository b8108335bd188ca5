/*
 * Runs DispatchRunnable with numbered kinds against real targets, and also exercises the
 * aggregating future, a priority thread factory, a bounded executor and a job service. The tests
 * check that values are delivered, results and failures propagate, permits are released and jobs
 * finish. Most tests append what callbacks see to heard and compare it with the expected order.
 */
package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobParameters;
import android.os.Process;
import android.os.StrictMode;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.common.util.concurrent.SettableFuture;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Semaphore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import collect.FrozenList;
import concurrent.ResultFuture;

@RunWith(RobolectricTestRunner.class)
public class ExecutorsTest {
    /**
     * JUnit makes a new instance for each test, so every test starts with an empty list.
     */
    final List<Object> heard = new ArrayList<>();

    /**
     * Throws IllegalStateException when run, to check that failures reach the caller and which
     * cleanup still happens.
     */
    static Runnable failing() {
        return () -> {
            throw new IllegalStateException();
        };
    }

    @Test
    public void aggregateCompletesWithItsInputsInOrderOrFailsWithOne() throws Exception {
        List<SettableFuture<Object>> inputs = List.of(SettableFuture.create(), SettableFuture.create(), SettableFuture.create());
        futures.AggregatingFuture all = new futures.AggregatingFuture(FrozenList.copyOf(inputs));
        // Completing inputs 2 and 0 first leaves the aggregate pending until input 1 is set; the
        // result then follows input order, not completion order.
        inputs.get(2).set("c");
        inputs.get(0).set("a");
        assertFalse(all.isDone());
        inputs.get(1).set("b");
        assertEquals(List.of("a", "b", "c"), all.get());
        SettableFuture<Object> failed = SettableFuture.create();
        futures.AggregatingFuture some = new futures.AggregatingFuture(FrozenList.copyOf(List.of(failed, SettableFuture.create())));
        // One failed input fails the aggregate while the other input is still pending, with the
        // failure as the cause of ExecutionException.
        failed.setException(new IllegalStateException());
        assertTrue(assertThrows(ExecutionException.class, some::get).getCause() instanceof IllegalStateException);
    }

    @Test
    public void valuesReachConsumersCallbacksAndTheNextLink() {
        new DispatchRunnable(12, (util.ValueConsumer) heard::add, "consumed").run();
        new DispatchRunnable(26, (util.ValueSupplier) () -> "supplied", (callbacks.ValueCallback) heard::add).run();
        events.EventForwarder last = new events.EventForwarder(heard::add, null);
        // The expected list has no "first", so kind 18 must pass the value to the forwarder's next
        // link rather than to its own handler.
        new DispatchRunnable(18, new events.EventForwarder(event -> heard.add("first"), last), "forwarded").run();
        assertEquals(List.of("consumed", "supplied", "forwarded"), heard);
    }

    @Test
    public void callablesCompleteTasksAndFutures() throws Exception {
        TaskCompletionSource<Object> task = new TaskCompletionSource<>();
        new DispatchRunnable(14, task, (java.util.concurrent.Callable) () -> "done").run();
        assertEquals("done", task.getTask().getResult());
        TaskCompletionSource<Object> failedTask = new TaskCompletionSource<>();
        java.util.concurrent.Callable throwing = () -> {
            throw new java.io.IOException();
        };
        // The callable's checked IOException comes out of run as a RuntimeException, while the
        // task records the original exception.
        assertThrows(RuntimeException.class, () -> new DispatchRunnable(14, failedTask, throwing).run());
        assertTrue(failedTask.getTask().getException() instanceof java.io.IOException);
        ResultFuture future = new ResultFuture();
        // Kind 23 takes the callable first and the holder second, the reverse of kind 14.
        new DispatchRunnable(23, (java.util.concurrent.Callable) () -> "value", new media.FutureHolder(future)).run();
        assertEquals("value", future.get());
        ResultFuture failedFuture = new ResultFuture();
        // Here run itself does not throw; the failure reaches only the future, wrapped in
        // ExecutionException.
        new DispatchRunnable(23, throwing, new media.FutureHolder(failedFuture)).run();
        assertTrue(assertThrows(ExecutionException.class, failedFuture::get).getCause() instanceof java.io.IOException);
    }

    @Test
    public void permitsAreReleasedAfterTheRunnableAsEachExecutorSays() {
        Semaphore semaphore = new Semaphore(0);
        // The semaphore starts with no permits, so a count of 1 afterwards shows kind 15 released
        // a permit even though the runnable threw.
        assertThrows(IllegalStateException.class,
                () -> new DispatchRunnable(15, failing(), new executor.SemaphorePermit(semaphore)).run());
        assertEquals(1, semaphore.availablePermits());
        executor.SerialExecutor serial = new executor.SerialExecutor();
        // Taking the serial executor's permit first gives it one to release. After a throwing
        // runnable the count stays 0; after a normal one it becomes 1.
        serial.permits.acquireUninterruptibly();
        assertThrows(IllegalStateException.class, () -> new DispatchRunnable(17, serial, failing()).run());
        assertEquals(0, serial.permits.availablePermits());
        new DispatchRunnable(17, serial, (Runnable) () -> { }).run();
        assertEquals(1, serial.permits.availablePermits());
    }

    @Test
    public void startTimeIsRecordedBeforeTheRunnableRuns() {
        executor.DelayedExecutor delayed = new executor.DelayedExecutor();
        long before = System.currentTimeMillis();
        // The runnable reads lastRunMillis while it runs, so a value not below before shows kind
        // 16 set it before running the runnable.
        new DispatchRunnable(16, delayed, (Runnable) () -> heard.add(delayed.lastRunMillis)).run();
        assertTrue((Long) heard.get(0) >= before);
    }

    @Test
    public void factoryThreadsRunAtItsPriorityAndPolicy() throws Exception {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().build();
        Thread thread = new concurrent.PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND, policy).newThread(() -> {
            heard.add(Process.getThreadPriority(Process.myTid()));
            heard.add(StrictMode.getThreadPolicy().toString());
        });
        thread.start();
        // join makes the thread's two entries visible before the assertion; the policies are
        // compared by toString.
        thread.join();
        assertEquals(List.of(Process.THREAD_PRIORITY_BACKGROUND, policy.toString()), heard);
    }

    @Test
    public void boundedExecutorRunsQueuedRunnablesOneAfterAnother() {
        List<Runnable> started = new ArrayList<>();
        // With one slot, only the first runnable reaches the delegate at first. Each finished run,
        // even the failing one, hands the next runnable on, and the slot is free again at the end.
        concurrent.BoundedExecutor bounded = new concurrent.BoundedExecutor(started::add, 1);
        bounded.execute(() -> heard.add(1));
        bounded.execute(failing());
        bounded.execute(() -> heard.add(3));
        assertEquals(1, started.size());
        started.get(0).run();
        assertThrows(IllegalStateException.class, () -> started.get(1).run());
        started.get(2).run();
        assertEquals(List.of(1, 3), heard);
        assertEquals(1, bounded.slots.availablePermits());
    }

    @Test
    public void jobIsFinishedWithoutReschedule() throws Exception {
        JobInfoSchedulerService service = Robolectric.buildService(JobInfoSchedulerService.class).create().get();
        // The 13-argument JobParameters constructor is opened by reflection and filled with 1 for
        // ints, false for booleans and null for everything else.
        Constructor<?> constructor = Arrays.stream(JobParameters.class.getDeclaredConstructors())
                .filter(c -> c.getParameterCount() == 13).findFirst().get();
        constructor.setAccessible(true);
        Object[] args = Arrays.stream(constructor.getParameterTypes())
                .map(t -> t == int.class ? (Object) 1 : t == boolean.class ? false : null).toArray();
        new DispatchRunnable(25, service, constructor.newInstance(args)).run();
        // The shadow records that kind 25 finished the job and did not ask for it to be
        // rescheduled.
        assertTrue(shadowOf(service).getIsJobFinished());
        assertFalse(shadowOf(service).getIsRescheduleNeeded());
    }
}
