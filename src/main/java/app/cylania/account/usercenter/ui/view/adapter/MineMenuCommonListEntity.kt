/*
 * Wraps a mutable list of menu rows as a single value.
 */
package app.cylania.account.usercenter.ui.view.adapter

data class MineMenuCommonListEntity(val list: MutableList<MineMenuCommonEntity>)
