/*
 * Names the three watermark modes with the codes 0, 1 and 2. getMode maps any unknown code to
 * None.
 */
package app.cylania.videoclass.view.watermark

sealed class WatermarkMode(val mode: Int) {
    data object None: WatermarkMode(0)

    /** 静态 */
    data object Static: WatermarkMode(1)

    /** 动态 */
    data object Dynamic: WatermarkMode(2)

    companion object {
        @JvmStatic
        fun getMode(mode: Int): WatermarkMode {
            return when (mode) {
                1 -> Static
                2 -> Dynamic
                else -> None
            }
        }
    }
}
