/*
 * Declares an empty filter class with no members, state or behavior.
 */
package ai.velmerel.kit.video.texture.impl.filter

class GrayScaleFilter
