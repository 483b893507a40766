package app.cylania.videoclass.view

const val DEFAULT_PEN_SIZE = 2f
/**
 * Evaluated on first read and cached after that.
 */
val DEFAULT_PEN_COLOR by lazy { withLight(0xFF4566F6.toInt(), 0xFF5470d8.toInt()) }
