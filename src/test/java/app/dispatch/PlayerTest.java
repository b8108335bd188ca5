package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import analytics.EventDispatch;
import analytics.ListenerEvent;
import internal.ListenerBridge;
import media.TrackFormat;
import media.VideoDimensions;
import player.PlayerImpl;
import player.PlayerListener;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    final PlayerImpl player = new PlayerImpl();
    final ListenerBridge bridge = new ListenerBridge(new PlayerListener(player));
    final List<Object> events = new ArrayList<>();

    @Test
    public void videoSizeIsStoredAndSentAsEvent25() {
        player.listeners.add((flag, event) -> events.add(flag + " " + ((ListenerEvent) event).videoDimensions.width));
        new DispatchRunnable(27, bridge, new VideoDimensions(640, 480)).run();
        assertEquals(640, player.videoSize.width);
        assertEquals(List.of("25 640"), events);
    }

    @Test
    public void videoFormatIsStoredAndReportedAsEvent1017AtTheCurrentTime() {
        player.analyticsDispatcher.listeners.add((flag, event) -> events.add(flag));
        TrackFormat format = new TrackFormat("1", "video/avc");
        new DispatchRunnable(bridge, format, new player.DecoderReuseInfo("c2.decoder", true)).run();
        assertSame(format, player.videoFormat);
        assertEquals(List.of(1017), events);
        assertNull(player.analyticsDispatcher.eventTimes.get(1017).periodId);
    }

    @Test
    public void decoderStatsAreReportedAsEvent1020AtTheReadingPeriodAndTheFormatCleared() {
        player.videoFormat = new TrackFormat("1", "video/avc");
        player.analyticsDispatcher.periodQueue.readingPeriodId = new mediasource.PeriodId("period", 3);
        player.analyticsDispatcher.listeners.add((flag, event) -> events.add(event));
        player.DecoderStats stats = new player.DecoderStats();
        new DispatchRunnable(-1, bridge, stats).run();
        EventDispatch event = (EventDispatch) events.get(0);
        assertSame(stats, event.decoderStats);
        assertEquals(3, event.eventTime.periodId.windowSequenceNumber);
        assertSame(event.eventTime, player.analyticsDispatcher.eventTimes.get(1020));
        assertNull(player.videoFormat);
    }

    @Test
    public void seekMapAndItsDurationAreKeptOnThePeriod() {
        mediasource.ProgressivePeriod period = new mediasource.ProgressivePeriod();
        extractor.SeekMapping seekMap = new extractor.SeekMapping(5_000_000, true);
        new DispatchRunnable(13, period, seekMap).run();
        assertSame(seekMap, period.seekMap);
        assertEquals(5_000_000, period.durationUs);
    }
}
