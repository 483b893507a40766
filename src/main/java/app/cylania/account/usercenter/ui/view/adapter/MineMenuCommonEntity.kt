/*
 * Holds one menu row's label, icon, type and tap action, plus two mutable flags for a red dot and
 * an update notice. equals and hashCode are overridden together, so two rows match on name, icon,
 * type and both flags, and the click lambda is ignored.
 */
package app.cylania.account.usercenter.ui.view.adapter

import androidx.annotation.DrawableRes
import androidx.databinding.BaseObservable

data class MineMenuCommonEntity(
    val name: String,
    @DrawableRes val icon: Int,
    val type: Int = 0,
    val click: MineMenuCommonEntity.() -> Any? = {}
) : BaseObservable() {
    // These flags sit outside the constructor, so copy, toString and the component functions do
    // not carry them, even though equals and hashCode include them.
    var showRedPoint: Boolean = false
    var showUpdateApp: Boolean = false

    // Equality covers the displayed state, not the click callback.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MineMenuCommonEntity) return false
        if (name != other.name) return false
        if (icon != other.icon) return false
        if (type != other.type) return false
        if (showRedPoint != other.showRedPoint) return false
        return showUpdateApp == other.showUpdateApp
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + icon
        result = 31 * result + type
        result = 31 * result + showRedPoint.hashCode()
        result = 31 * result + showUpdateApp.hashCode()
        return result
    }
}
