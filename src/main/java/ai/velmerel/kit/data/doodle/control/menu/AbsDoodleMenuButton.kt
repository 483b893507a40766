/*
 * Base for a menu bar button. A subclass builds its view once in createView, binds it to a doodle
 * item in convertView and handles taps in onItemClickAction. getView caches the built view in
 * mView, so later calls return the same instance.
 */
package ai.velmerel.kit.data.doodle.control.menu

import ai.velmerel.kit.data.doodle.DoodleView
import ai.velmerel.kit.data.doodle.core.IDoodleItem

import android.content.Context
import android.view.View

/**
 * 操作栏的顶级抽象类,主要用于自定义操作栏以及相关的监听实现
 */
abstract class AbsDoodleMenuButton {

    @Volatile
    var mView: View? = null

    var listener: View.OnClickListener? = null

    /**
     * 按钮在menu中的顺序，默认为-1
     */
    open var index: Int = -1

    /**
     * 首次调用时通过createView创建视图，之后复用
     */
    fun getView(context: Context): View {
        // Locking on this instance stops two threads from both creating a view, and the volatile
        // mView makes the stored view visible to other threads.
        synchronized(this) {
            if (mView == null) {
                mView = createView(context)
            }
        }
        return mView!!
    }

    abstract fun convertView(view: View, doodle: DoodleView, item: IDoodleItem)

    abstract fun onItemClickAction(doodle: DoodleView, view: View, item: IDoodleItem)

    /**
     * 创建出的视图
     */
    abstract fun createView(context: Context): View

    override fun toString(): String {
        return super.toString() + " -> index:" + index + " listener:" + listener
    }
}
