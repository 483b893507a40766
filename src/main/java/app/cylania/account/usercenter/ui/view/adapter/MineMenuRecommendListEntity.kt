package app.cylania.account.usercenter.ui.view.adapter

/**
 * 描述：推荐应用
 */
data class MineMenuRecommendListEntity(val list:MutableList<MineMenuRecommendEntity>)
