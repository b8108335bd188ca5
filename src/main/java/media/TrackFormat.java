/*
 * Holds a track's id and sample MIME type, both fixed once constructed.
 */
package media;

/** A track's format. */
public final class TrackFormat {
    public final String id;
    public final String sampleMimeType;

    public TrackFormat(String id, String sampleMimeType) {
        this.id = id;
        this.sampleMimeType = sampleMimeType;
    }
}
