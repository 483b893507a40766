/*
 * Function applied to a Glide request that sets default images by actionType: 15 sets the avatar
 * as placeholder, error and fallback, and 19 sets only a gift placeholder.
 */
package unnamed

import app.cylania.R
import app.cylania.GlideRequest

/**
 * actionType decides what request is cast to, so an argument of the wrong type throws
 * ClassCastException.
 */
internal class MineMenuLambda(private val actionType: Int) : kotlin.jvm.functions.Function1<Any?, Any?>
{
    override fun invoke(request: Any?): Any?
    {
        return when (actionType)
        {
            15 ->
            {
                request as GlideRequest<*>
                request.placeholder(R.drawable.default_avatar)
                request.error(R.drawable.default_avatar)
                request.fallback(R.drawable.default_avatar)
                Unit
            }
            19 ->
            {
                request as GlideRequest<*>
                request.placeholder(R.drawable.ic_gift_default)
                // Unlike case 15, this branch returns null instead of Unit; other actionTypes
                // return Unit and leave the request untouched.
                null
            }
            else -> Unit
        }
    }
}
