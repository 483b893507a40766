/*
 * Serves as the BindingAdapter callback for the mine menu, with kind choosing the role. Kind 0
 * runs when a holder is created and wires a nested RecyclerView according to the holder's layout.
 * Any other kind rebinds the holder through the outer adapter's onBindViewHolder at its current
 * bindingAdapterPosition.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import app.cylania.R
import app.cylania.account.usercenter.ui.view.adapter.MineMenuAdapter
import app.cylania.account.usercenter.ui.view.adapter.MineMenuCommonAdapter
import app.cylania.account.usercenter.ui.view.adapter.MineMenuRecommendAdapter
import com.drake.brv.BindingAdapter

class MineMenuAdapterBinder(private val adapter: MineMenuAdapter, private val kind: Int) : (BindingAdapter.BindingViewHolder, Any?) -> Unit  {

    override fun invoke(holder: BindingAdapter.BindingViewHolder, value: Any?) {
        when(kind) {
            0 -> {
                // value is the view type of the created holder
                when(value as Int) {
                    R.layout.layout_mine_menu_common -> {
                        val commonView = holder.findView<RecyclerView>(R.id.rvCommon)
                        // A new MineMenuCommonAdapter is created for each holder that is set up.
                        commonView.adapter = MineMenuCommonAdapter()
                    }

                    R.layout.layout_mine_menu_recommend -> {
                        val recommendView = holder.findView<RecyclerView>(R.id.rvRecommend)
                        recommendView.adapter = MineMenuRecommendAdapter()
                        // Removing before adding keeps the shared decoration from being added
                        // twice, which would apply its offsets twice when the same RecyclerView
                        // passes through here again.
                        recommendView.removeItemDecoration(adapter.itemDecoration)
                        recommendView.addItemDecoration(adapter.itemDecoration)
                    }
                }
            }
            else -> {
                adapter.onBindViewHolder(holder, holder.bindingAdapterPosition)
            }
        }
    }
}
