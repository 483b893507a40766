/*
 * Holds the display state of one bottom-bar button: an image resource for each state, a label, a
 * count, flags, and the hand-raise status with its countdown.
 */
package app.cylania.videoclass.view.bottomlayout

/**
 * bottom list button data bean
 */
class BottomBtnBean(
    var defaultSrc: Int = -1,
    var selectedSrc: Int = -1,
    var notEnabledSrc: Int = -1,
    var msg: String = "",
    var num: Int = -1,
    var isClick: Boolean = true,
    var isSelected: Boolean = false,
    var numSrc: Int = -1,
) {
    var isHandUp: Boolean = false
    var handUpCountdownTime: Int = 0
}
