package unnamed

import app.cylania.R
import app.cylania.GlideRequest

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
