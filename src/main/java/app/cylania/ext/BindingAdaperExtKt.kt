/*
 * BindingAdapter helpers that insert one model through addModels and remove one model by index.
 */
@file:JvmName("BindingAdaperExtKt")

package app.cylania.ext

import androidx.annotation.IntRange

import com.drake.brv.BindingAdapter

fun BindingAdapter.addModel(
    model: kotlin.Any?, animation: kotlin.Boolean = true, @IntRange(from = -1L) index: kotlin.Int = -1
) = addModels(listOf(model), animation, index = index)

fun BindingAdapter.removeModelAt(
    index: kotlin.Int,
    animation: kotlin.Boolean = true
) {
    mutable.removeAt(index)
    // Adapter positions count header rows first, so with 2 headers, removing index 0 notifies
    // position 2.
    if (animation) notifyItemRemoved(index + headerCount) else notifyDataSetChanged()
}
