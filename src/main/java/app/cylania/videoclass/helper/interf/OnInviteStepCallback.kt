/*
 * Reports invite review changes to a listener, either as one item with an add flag or as a whole
 * replacement list.
 */
package app.cylania.videoclass.helper.interf

import app.cylania.videoclass.module.StudentCheckItemData

interface OnInviteStepCallback {
    fun onInviteReviewChange(item: StudentCheckItemData, isAdd: Boolean)
    fun onInviteStepFuncStateChange(control: Int, type: Int)
    fun onSetInviteReviewList(list: List<StudentCheckItemData>)
}
