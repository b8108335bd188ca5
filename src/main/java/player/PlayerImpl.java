package player;

/** A player's video state, its listeners and its analytics. */
public final class PlayerImpl {
    public final ListenerSet listeners = new ListenerSet();
    public final analytics.AnalyticsDispatcher analyticsDispatcher = new analytics.AnalyticsDispatcher();
    public media.VideoDimensions videoSize;
    public media.TrackFormat videoFormat;
}
