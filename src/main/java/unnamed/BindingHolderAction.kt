package unnamed

import app.cylania.R
import app.cylania.account.usercenter.ui.view.adapter.MineMenuRecommendEntity
import app.cylania.utils.ToastUtils
import com.drake.brv.BindingAdapter

/**
 * The "more activities" card that closes the recommend list of the mine page (kind 19): no more
 * activities yet, so it says they are coming.
 */
class BindingHolderAction(
    private val holder: BindingAdapter.BindingViewHolder,
    private val kind: Int,
) : (MineMenuRecommendEntity) -> Any? {
    override fun invoke(entity: MineMenuRecommendEntity): Any? {
        ToastUtils.show(holder.itemView.context.getString(R.string.stay_tuned))
        return Unit
    }
}
