/*
 * Holds the pending join requests in one list instance; setList replaces its contents, and a null
 * argument leaves it empty.
 */
package app.cylania.widget.dialog.common

import app.cylania.videoclass.module.StudentCheckItemData

class InviteReviewBean(val data: MutableList<StudentCheckItemData> = mutableListOf()) {

    fun setList(list: Collection<StudentCheckItemData>?) {
        data.clear()
        list?.let {
            data.addAll(it)
        }
    }
}
