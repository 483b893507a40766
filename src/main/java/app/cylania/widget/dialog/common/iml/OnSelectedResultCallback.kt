package app.cylania.widget.dialog.common.iml

/**
 * Row picked in a more/give-cup list: the adapter's selected index and the picked row's index.
 */
fun interface OnSelectedResultCallback {
    fun onSelectedItem(selectedIndex: Int, index: Int)
}
