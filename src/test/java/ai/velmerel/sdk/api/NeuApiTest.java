/*
 * Checks NeuApi.isSupportVideo() on a Robolectric device whose codec list holds one HEVC codec. A
 * decoder makes the check true, and an encoder on its own leaves it false. Each test registers its
 * codec twice: in ShadowMediaCodecList, which the codec-info queries read, and in
 * ShadowMediaCodec, which backs the creation of a codec of that type.
 */
package ai.velmerel.sdk.api;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

/** NeuApi.isSupportVideo() is true only on a device that can decode HEVC (the class needs it). */
@RunWith(RobolectricTestRunner.class)
public class NeuApiTest {

    // The codec list is read once per process, so each test sets the device's codecs before the first call.
    @Test
    public void videoIsSupportedWithAnHevcDecoder() {
        ShadowMediaCodecList.addCodec(hevc(false));
        // The two 1024-byte buffer sizes and the no-op callback only let a decoder be created; no
        // frames pass through it.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_HEVC, new ShadowMediaCodec.CodecConfig(1024, 1024, (in, out) -> {}));
        assertTrue(NeuApi.isSupportVideo());
    }

    @Test
    public void anHevcEncoderAloneIsNotEnough() {
        ShadowMediaCodecList.addCodec(hevc(true));
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_HEVC, new ShadowMediaCodec.CodecConfig(1024, 1024, (in, out) -> {}));
        assertFalse(NeuApi.isSupportVideo());
    }

    /**
     * Builds a 1280x720 HEVC codec that lists only the YUV420 flexible color format. The encoder
     * flag is set on both the info and its capabilities, and it picks a different name for each
     * kind.
     */
    public static MediaCodecInfo hevc(boolean encoder) {
        return MediaCodecInfoBuilder.newBuilder()
                .setName(encoder ? "test.hevc.encoder" : "test.hevc.decoder")
                .setIsEncoder(encoder)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_HEVC, 1280, 720))
                        .setIsEncoder(encoder)
                        .setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible})
                        .build())
                .build();
    }
}
