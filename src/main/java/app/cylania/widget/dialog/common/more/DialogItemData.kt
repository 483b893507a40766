package app.cylania.widget.dialog.common.more

/**
 * One row of a popup list: its value (e.g. the number of cups), its label and whether it is selected.
 */
data class DialogItemData(
    var index: Int = 0,
    var name: String = "",
    var isSelected: Boolean = false,
)
