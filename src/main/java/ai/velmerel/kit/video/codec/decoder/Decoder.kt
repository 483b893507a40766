/*
 * Declares the Decoder interface, which has no members.
 */
package ai.velmerel.kit.video.codec.decoder

interface Decoder  {
}
