/*
 * Builds per-user operation entries: a full list chosen by the viewer's role, or one entry
 * refreshed from new user data.
 */
package app.cylania.videoclass.control.operation.factory

import app.cylania.videoclass.control.operation.OperationData
import app.cylania.videoclass.module.UserData
import app.cylania.widget.dialog.common.OperationType

interface OnOperationDataFactory {
    fun byRoleGetData(selfRole: Int, userData: UserData): ArrayList<OperationData>?
    fun updataDate(userData: UserData, operationType: OperationType?): OperationData?
}
