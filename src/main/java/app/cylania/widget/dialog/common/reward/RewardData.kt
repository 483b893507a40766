package app.cylania.widget.dialog.common.reward

/**
 * One reward choice: its row index, the number of cups it gives, and its selection state.
 */
data class RewardData(
    val index: Int,
    val count: Int,
    var isSelected: Boolean = false,
    var isAllowClick: Boolean = true,
)
