/*
 * Holds group entry points; binder takes a ClassPresenter, and the other methods take no arguments
 * and return nothing.
 */
package app.cylania.videoclass.control.group

import app.cylania.videoclass.presenter.ClassPresenter

class GroupPresenterManager {

    fun binder(presenter: ClassPresenter) {
    }

    fun unBinder() {
    }

    fun openGroup() {
    }

    fun adjustmentGroupLeader() {
    }

    fun modifyGroupName() {
    }
}
