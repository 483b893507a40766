/*
 * Binds MineMenuRecommendEntity cards from their layout. A tap on a card's itemView looks up the
 * bound model by position and runs its click lambda on it.
 */
package app.cylania.account.usercenter.ui.view.adapter

import app.cylania.R

import com.drake.brv.BindingAdapter

class MineMenuRecommendAdapter : BindingAdapter() {

    init {
        addType<MineMenuRecommendEntity>(R.layout.item_mine_menu_recommend)
        onClick(R.id.itemView) {
            val model = getModel<MineMenuRecommendEntity>(modelPosition)
            model.click.invoke(model)
        }
    }

    companion object {
        const val DEFAULT_TYPE = 0
    }
}
