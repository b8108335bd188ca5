package app.dispatch;

/** What this client keeps locally. */
public final class LocalStorage {
    /** Mutations waiting to be written, with the stream token they were last written under. */
    public static final class MutationQueue {
        public com.google.protobuf.ByteString lastStreamToken;

        public void setStreamToken(com.google.protobuf.ByteString streamToken) {
            this.lastStreamToken = streamToken;
        }
    }

    public final MutationQueue queue = new MutationQueue();
}
