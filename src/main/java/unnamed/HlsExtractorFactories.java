/*
 * Static helpers for optional HLS extractor factory settings that change nothing. Each one returns
 * the factory or Format it was given, so the boolean flag and the subtitle parser factory are
 * ignored.
 */
package unnamed;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.hls.HlsExtractorFactory;
import androidx.media3.extractor.text.SubtitleParser;

public abstract class HlsExtractorFactories {
    public static HlsExtractorFactory applyFlag(HlsExtractorFactory hlsExtractorFactory, boolean z) {
        return hlsExtractorFactory;
    }

    public static Format applyFormat(HlsExtractorFactory hlsExtractorFactory, Format format) {
        return format;
    }

    public static HlsExtractorFactory applySubtitleParser(HlsExtractorFactory hlsExtractorFactory, SubtitleParser.Factory factory) {
        return hlsExtractorFactory;
    }
}
