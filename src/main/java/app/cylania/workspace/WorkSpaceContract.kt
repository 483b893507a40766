/*
 * Declares the workspace-list contract: the presenter loads the list for a Fragment, and the view
 * gets success or failure callbacks that do nothing by default.
 */
package app.cylania.workspace

import androidx.fragment.app.Fragment

import app.cylania.base.BaseView
import app.cylania.workspace.entry.WorkSpaceItemEntry

interface WorkSpaceContract {
    interface WorkspacePresenter {
        fun getWorkSpaceList(fragment: Fragment)
    }

    interface WorkspaceView : BaseView {
        fun getWorkspaceListSuccess(retList: List<WorkSpaceItemEntry>?) {}
        fun getWorkspaceListFailed() {}
    }
}
