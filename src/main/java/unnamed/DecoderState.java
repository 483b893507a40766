package unnamed;

/**
 * Life cycle of a video decoder's MediaCodec: created but not configured, configured, started,
 * and decoding frames.
 */
public enum DecoderState {
    Uninitialized,
    Configured,
    Started,
    Executing
}
