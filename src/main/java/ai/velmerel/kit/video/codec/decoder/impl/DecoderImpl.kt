/*
 * Provides an internal Decoder implementation that adds no members of its own.
 */
package ai.velmerel.kit.video.codec.decoder.impl

import ai.velmerel.kit.video.codec.decoder.Decoder

internal class DecoderImpl : Decoder {
}
