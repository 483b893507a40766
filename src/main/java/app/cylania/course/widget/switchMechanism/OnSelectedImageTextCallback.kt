/*
 * Callback that reports which item position the user selected.
 */
package app.cylania.course.widget.switchMechanism

interface OnSelectedImageTextCallback {
    fun onSelectedItem(positon: Int)
}
