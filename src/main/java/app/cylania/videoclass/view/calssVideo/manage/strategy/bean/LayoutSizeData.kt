package app.cylania.videoclass.view.calssVideo.manage.strategy.bean

/**
 * Position in pixels (x, y) and size in pixels (width, height) of a laid-out window.
 */
data class LayoutSizeData(var x: Float, var y: Float, var width: Int, var height: Int)
