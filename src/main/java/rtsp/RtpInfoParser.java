/*
 * Parses an RTP-Info header into one TrackTiming per comma-separated entry. Each entry gives a
 * track URL resolved against the session URI, a sequence number and an RTP timestamp.
 */
package rtsp;

import android.net.Uri;

import collect.ArrayFrozenList;
import collect.FrozenListBuilder;

/** Reads an RTP-Info header. */
public final class RtpInfoParser {
    /** One track's entry: its URL, first sequence number and RTP time. */
    public static final class TrackTiming {
        public final Uri uri;
        public final int sequenceNumber;
        public final long rtpTimestamp;

        public TrackTiming(Uri uri, int sequenceNumber, long rtpTimestamp) {
            this.uri = uri;
            this.sequenceNumber = sequenceNumber;
            this.rtpTimestamp = rtpTimestamp;
        }
    }

    /** Each "url=...;seq=...;rtptime=..." entry, its url resolved against sessionUri. */
    public static ArrayFrozenList parseRtpInfo(Uri sessionUri, String rtpInfo) throws media.MalformedDataException {
        FrozenListBuilder timings = new FrozenListBuilder(2);
        for (String entry : rtpInfo.split(",")) {
            String url = null;
            String seq = null;
            String rtptime = null;
            for (String attribute : entry.trim().split(";")) {
                // Limit 2 keeps any further "=" inside the value, as in a URL query; an attribute
                // with no "=" gets the empty value.
                String[] pair = attribute.split("=", 2);
                String value = pair.length == 2 ? pair[1] : "";
                switch (pair[0]) {
                    case "url": url = value; break;
                    case "seq": seq = value; break;
                    case "rtptime": rtptime = value; break;
                    // Any other name rejects the whole header, including a blank entry or a space
                    // after ";" or around "=".
                    default: throw media.MalformedDataException.createForMalformed(attribute, null);
                }
            }
            try {
                timings.add(new TrackTiming(SdpParser.resolve(sessionUri, url), Integer.parseInt(seq), Long.parseLong(rtptime)));
            } catch (RuntimeException e) {
                throw media.MalformedDataException.createForMalformed(entry, e);
            }
        }
        return timings.build();
    }
}
