/*
 * Carries a new video size as a single immutable value.
 */
package analytics;

/** A video size change. */
public final class ListenerEvent {
    public final media.VideoDimensions videoDimensions;

    public ListenerEvent(media.VideoDimensions videoDimensions) {
        this.videoDimensions = videoDimensions;
    }
}
