/*
 * Declares touch and intercept callbacks with default bodies, so implementers override only what
 * they need. Touch callbacks do nothing by default, and each intercept method returns its argument
 * unchanged.
 */
package app.cylania.base

/**
 * @Description:屏幕触摸事件回调接口
 */
interface IBaseOnTouchListener {

    /**
     * 触摸按下事件
     */
    fun onDown() {}

    /**
     * 触摸拖动事件, 坐标为实时坐标
     */
    fun onMove(x: Float, y: Float) {}

    /**
     * 触摸停留后离开屏幕, 坐标为结束坐标
     */
    fun onUp(x: Float, y: Float) {}

    fun sendData(x: Float, y: Float){}

    /**
     * 开启手势识别，拦截父View触摸事件
     */
    fun onInterceptStartX(startX: Float): Float {
        return startX
    }

    /**
     * 结束手势识别，拦截父View触摸事件
     */
    fun onInterceptEndX(endX: Float): Float {
        return endX
    }

    fun onInterceptStartY(startY: Float): Float {
        return startY
    }

    /**
     * 结束手势识别，拦截父View触摸事件
     */
    fun onInterceptEndY(endY: Float): Float {
        return endY
    }
}
