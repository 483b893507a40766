/*
 * A BaseSticker whose Text geometry class carries an optional string.
 */
package ai.velmerel.kit.live.texture.impl.sticker

class TextSticker : BaseSticker() {
    class Text(
        var text: String? = null
    ) : Sticker()
}
