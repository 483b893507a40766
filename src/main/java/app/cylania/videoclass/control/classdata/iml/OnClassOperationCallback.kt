/*
 * Callback that reports a user's hand-up state, keyed by user id.
 */
package app.cylania.videoclass.control.classdata.iml

interface OnClassOperationCallback {
    fun onHandUp(uId: Long, state: Boolean)
}
