package app.cylania.widget.dialog.common.reward

/**
 * A reward of count cups was picked for the user uid.
 */
fun interface OnRewardSelectedCallback {
    fun onSelected(uid: Long, count: Int)
}
