/*
 * The float ActivityFloatManager creates. Its constructor inflates the layout right away, so the
 * config must be complete before the view is made. Dragging the whole float is handed to
 * FloatTouchListener, and dragging by the title bar goes through the manager's shared TouchUtils.
 */
package app.cylania.widget.floatview.widget.activityfloat

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import app.cylania.R
import app.cylania.widget.floatview.data.FloatConfig
import unnamed.FloatTouchListener

/**
 * 页面浮窗。dragEnable 时整个浮窗可拖动；isTitleDragEnable 时按住标题栏（fl_title_layout）可拖动，
 * 该开关在显示后仍可改变，触摸时读取。
 */
@SuppressLint("ViewConstructor", "ClickableViewAccessibility")
class FloatingView(context: Context, config: FloatConfig, private val manager: ActivityFloatManager) :
    AbstractDragFloatingView(context, config) {

    init {
        // Runs after the superclass constructor has stored config, which getLayoutId and
        // renderView read.
        initView()
    }

    override fun getLayoutId(): Int? = config.layoutId

    override fun renderView(view: View) {
        // Read once here: turning dragEnable on after creation adds no listener.
        if (config.dragEnable) {
            setOnTouchListener(FloatTouchListener(manager, this))
        }
        // A layout without fl_title_layout gets no title listener.
        view.findViewById<View>(R.id.fl_title_layout)?.setOnTouchListener { titleView, event ->
            if (!config.isTitleDragEnable) return@setOnTouchListener false
            // The title view is passed so TouchUtils can walk up from it to this float; x and y
            // are the float's current position.
            manager.touchUtils.updateFloat(titleView, event, x, y)
            true
        }
    }
}
