package app.cylania.widget.floatview.data

import app.cylania.widget.floatview.anim.AppFloatDefaultAnimator
import app.cylania.widget.floatview.anim.DefaultAnimator
import app.cylania.widget.floatview.enums.SidePattern
import app.cylania.widget.floatview.interfaces.OnAppFloatAnimator
import app.cylania.widget.floatview.interfaces.OnFloatAnimator
import app.cylania.widget.floatview.interfaces.OnInvokeView

/**
 * 浮窗的配置：EasyFloat.Builder 填写，浮窗显示和拖动时读取。
 * mLeft..mBottom 是浮窗可拖动的范围（容器坐标），mRight 为 0 时不限制。
 */
data class FloatConfig(
    var layoutId: Int? = null,
    var floatTag: String? = null,
    var dragEnable: Boolean = true,
    var isTitleDragEnable: Boolean = false,
    var isDrag: Boolean = false,
    var isShow: Boolean = false,
    var sidePattern: SidePattern = SidePattern.DEFAULT,
    var gravity: Int = 0,
    var offsetPair: Pair<Int, Int> = Pair(0, 0),
    var locationPair: Pair<Int, Int> = Pair(0, 0),
    var invokeView: OnInvokeView? = null,
    var floatAnimator: OnFloatAnimator? = DefaultAnimator(),
    var appFloatAnimator: OnAppFloatAnimator? = AppFloatDefaultAnimator(),
    var mLeft: Int = 0,
    var mTop: Int = 0,
    var mRight: Int = 0,
    var mBottom: Int = 0,
)
