/*
 * On a group discussion state change, reads the discussion flag from the activity's manager and
 * pushes it to the bottom toolbar and to the tools-more dialog state.
 */
package app.cylania.videoclass.activity

import app.cylania.ConstantUtils
import app.cylania.widget.dialog.common.DialogsManager
import app.cylania.widget.dialog.common.group.GroupDiscussionManager

internal class GroupDiscussionStateCallback(
    private val activity: VideoAroundClassActivity,
) : GroupDiscussionManager.OnGroupDiscussionStateCallback {
    override fun onGroupDiscussionStateChange(state: Int) {
        val underDiscussion = activity.mGroupDiscussionManager.isUnderDiscussion
        activity.binding.vclassBottomTools.refreshGroupDiscussionState(underDiscussion)
        DialogsManager.instance.refreshToolsMoreGroupDiscussionState(underDiscussion)
        // The flag read above decides this, not the state argument: once discussion has ended and
        // ConstantUtils reports an invigilator, the discussion dialog is also dismissed.
        if (!underDiscussion && ConstantUtils.isInvigilator()) {
            activity.mGroupDiscussionManager.dismissDialog()
        }
    }
}
