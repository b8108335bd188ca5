package remote;

/** The stream that writes local mutations. */
public final class MutationStream extends StreamBase {
}
