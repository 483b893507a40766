/*
 * Base for one button in the doodle action menu. getView builds the view once through createView
 * under a lock on this object and caches it in mView. After that, convertView styles the view for
 * the selected item and onItemClickAction runs the button's action.
 */
package ai.velmerel.kit.data.doodle.menu

import ai.velmerel.kit.data.doodle.DoodleView
import ai.velmerel.kit.data.doodle.core.IDoodleItem

import android.content.Context
import android.view.View

abstract class AbsDoodleMenuButton {

    /**
     * Sort key for the popup row, which orders buttons by ascending index. It stays -1 unless it
     * is set.
     */
    open var index: Int = -1

    var listener: View.OnClickListener? = null

    @Volatile
    var mView: View? = null

    fun getView(context: Context): View {
        synchronized(this) {
            if (mView == null)
                mView = createView(context)
        }
        return mView!!
    }

    /**
     * 创建控件
     */
    abstract fun createView(context: Context): View

    /**
     * 转换控件状态
     * 在显示时确定显示为什么样的样式
     */
    abstract fun convertView(view: View, doodle: DoodleView, item: IDoodleItem)

    /**
     * 点击Action后执行的方法
     */
    abstract fun onItemClickAction(doodle: DoodleView, view: View, item: IDoodleItem)

    override fun toString(): String {
        return super.toString() + " -> index:$index listener:$listener"
    }

}
