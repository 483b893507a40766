package unnamed

import android.graphics.Color

import androidx.recyclerview.widget.RecyclerView

import app.cylania.R
import app.cylania.GlideRequest
import app.cylania.account.usercenter.ui.view.adapter.MineMenuCommonListEntity
import app.cylania.account.usercenter.ui.view.adapter.MineMenuRecommendEntity
import app.cylania.account.usercenter.ui.view.adapter.MineMenuRecommendListEntity

import com.drake.brv.BindingAdapter
import com.drake.brv.utils.bindingAdapter

/**
 * actionType decides what p1 is cast to, so an argument of the wrong type throws
 * ClassCastException.
 */
internal class MineMenuLambda(private val actionType: Int) : kotlin.jvm.functions.Function1<Any?, Any?>
{
    override fun invoke(p1: Any?): Any?
    {
        return when (actionType)
        {
            15 ->
            {
                p1 as GlideRequest<*>
                // The default avatar covers loading, failed loads and null sources alike.
                p1.placeholder(R.drawable.default_avatar)
                p1.error(R.drawable.default_avatar)
                p1.fallback(R.drawable.default_avatar)
                Unit
            }
            16 ->
            {
                p1 as BindingAdapter.BindingViewHolder
                when (p1.itemViewType)
                {
                    // Nested lists are updated through a diff against the current items.
                    R.layout.layout_mine_menu_common -> p1.findView<RecyclerView>(R.id.rvCommon).bindingAdapter
                        .setDifferModels(p1.getModel<MineMenuCommonListEntity>().list.toList())
                    R.layout.layout_mine_menu_recommend ->
                        p1.findView<RecyclerView>(R.id.rvRecommend).bindingAdapter.setDifferModels(
                            p1.getModel<MineMenuRecommendListEntity>().list.toMutableList().apply {
                                val moreActivityRecommend =
                                    MineMenuRecommendEntity(
                                        moreActivities = p1.context.getString(R.string.more_activities),
                                        activitiesTbc = p1.context.getString(R.string.stay_tuned),
                                        colorActivities = Color.parseColor("#EC8B47"),
                                        colorActivitiesTbc = Color.parseColor("#B3EC8B47"),
                                        gradientDrawable = R.drawable.ic_mine_more_activities_bg,
                                        imgActivities = R.drawable.ic_mine_more_activities,
                                        click = BindingHolderAction(p1, 19)
                                    )
                                // The "more activities" card always goes last, after the model's
                                // items.
                                add(moreActivityRecommend)
                            }
                        )
                }
                Unit
            }
            19 ->
            {
                p1 as GlideRequest<*>
                p1.placeholder(R.drawable.ic_gift_default)
                // Returns null, unlike the other branches, which return Unit.
                null
            }
            else -> Unit
        }
    }
}
