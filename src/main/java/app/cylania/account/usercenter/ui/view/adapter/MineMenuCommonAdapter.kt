/*
 * Binds MineMenuCommonEntity rows through data binding. A tap on a row's itemView looks up that
 * row's model and runs the model's own click lambda on it.
 */
package app.cylania.account.usercenter.ui.view.adapter

import app.cylania.R

import com.drake.brv.BindingAdapter

class MineMenuCommonAdapter : BindingAdapter() {

    init {
        addType<MineMenuCommonEntity>(R.layout.item_mine_menu_common)
        onClick(R.id.itemView) {
            val model = getModel<MineMenuCommonEntity>(modelPosition)
            model.click.invoke(model)
        }
    }

    companion object {
        const val DEFAULT_TYPE = 0
    }
}
