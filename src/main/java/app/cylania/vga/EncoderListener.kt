/*
 * Callbacks that receive encoded AAC or MP3 chunks; both default to no-ops.
 */
package app.cylania.vga

interface EncoderListener {
    fun encodeAAC(data: ByteArray) {}
    fun encodeMp3(data: ByteArray) {}
}
