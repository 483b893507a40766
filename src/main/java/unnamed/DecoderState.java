package unnamed;

/**
 * Life cycle of a video decoder's MediaCodec: created but not configured, configured, started,
 * and decoding frames. level orders them; from 2 (started) on, frames can be decoded.
 */
public enum DecoderState {
    Uninitialized(0),
    Configured(1),
    Started(2),
    Executing(3);

    public final int level;

    DecoderState(int level) {
        this.level = level;
    }
}
