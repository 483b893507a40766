/*
 * Reports a changed user's hand-raise data and a new blackboard size to a listener.
 */
package app.cylania.videoclass.helper.interf

import app.cylania.videoclass.module.UserData

interface OnHandsUpListCallback {
    fun onHandsUpChange(data: UserData)
    fun onBlackboardSizeChange(size: Int)
}
