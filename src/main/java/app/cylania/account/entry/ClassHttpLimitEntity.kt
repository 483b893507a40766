/*
 * Gson-mapped limits for an auto reload count and a bandwidth statistics duration. Every
 * constructor parameter has a default, so JSON that omits a field keeps its default.
 */
package app.cylania.account.entry

import com.google.gson.annotations.SerializedName

data class ClassHttpLimitEntity(
    @SerializedName("autoReloadMaxCount")
    val autoReloadMaxCount: Int = 1,
    @SerializedName("bandWidthStatisticsDuration")
    val bandWidthStatisticsDuration: Int = 10,
) {
    /**
     * True when at least one reload is allowed: the default of 1 gives true, and 0 gives false.
     */
    val autoReload: Boolean
        get() = this.autoReloadMaxCount >= 1


    companion object {
        @JvmStatic
        val DEFAULT = ClassHttpLimitEntity()
    }
}
