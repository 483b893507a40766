/*
 * Selects whether audio travels as raw PCM or AAC-encoded frames.
 */
package ai.velmerel.kit.live.codec.audio

enum class AudioMimeType {
    AAC,PCM
}
