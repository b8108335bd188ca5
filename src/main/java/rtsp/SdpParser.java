package rtsp;

import android.net.Uri;

import collect.ArrayFrozenList;
import collect.FrozenListBuilder;

/** Reads a session description (SDP). */
public final class SdpParser {
    /**
     * The a=control value of each media section, in order; null for a section without one. Lines
     * are "x=value"; any other line throws.
     */
    public static ArrayFrozenList parseDescription(String sdp) throws media.MalformedDataException {
        FrozenListBuilder controls = new FrozenListBuilder(2);
        String control = null;
        boolean inMedia = false;
        for (String line : sdp.split("\r?\n")) {
            if (line.isEmpty()) {
                continue;
            }
            if (!line.matches("[a-z]=.*")) {
                throw media.MalformedDataException.createForMalformed("Malformed SDP line: " + line, null);
            }
            if (line.startsWith("m=")) {
                if (inMedia) {
                    controls.add(control);
                }
                inMedia = true;
                control = null;
            } else if (inMedia && line.startsWith("a=control:")) {
                control = line.substring(10);
            }
        }
        if (inMedia) {
            controls.add(control);
        }
        return controls.build();
    }

    /** url as it is when absolute, else under sessionUri. */
    public static Uri resolve(Uri sessionUri, String url) {
        Uri uri = Uri.parse(url);
        return uri.isAbsolute() ? uri : Uri.withAppendedPath(sessionUri, url);
    }
}
