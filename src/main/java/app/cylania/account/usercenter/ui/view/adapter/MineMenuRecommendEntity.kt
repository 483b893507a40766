/*
 * Describes one recommendation card: a title and a prompt with their text colors, a background and
 * an icon resource, a type and a tap action. prompt is the only var, so it is the one field that
 * can change after the card is created.
 */
package app.cylania.account.usercenter.ui.view.adapter

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.databinding.BaseObservable

data class MineMenuRecommendEntity(
    val title: String,
    var prompt: String,
    @ColorInt val titleTextColor: Int,
    @ColorInt val promptTextColor: Int,
    @DrawableRes val bgRes: Int,
    @DrawableRes val icon: Int,
    val type: Int = 0,
    val click: MineMenuRecommendEntity.() -> Any? = {}
) : BaseObservable() {

    // Equality covers the displayed state, not the click callback.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MineMenuRecommendEntity) return false
        if (title != other.title) return false
        if (prompt != other.prompt) return false
        if (titleTextColor != other.titleTextColor) return false
        if (promptTextColor != other.promptTextColor) return false
        if (bgRes != other.bgRes) return false
        if (icon != other.icon) return false
        return type == other.type
    }

    // prompt feeds into the hash, so changing it while the entity sits in a hashed set or map
    // leaves the entity under a stale hash. The click lambda is left out, as it is in equals.
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + prompt.hashCode()
        result = 31 * result + titleTextColor
        result = 31 * result + promptTextColor
        result = 31 * result + bgRes
        result = 31 * result + icon
        result = 31 * result + type
        return result
    }
}
