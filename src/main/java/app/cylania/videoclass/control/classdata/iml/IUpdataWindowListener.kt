/*
 * Single-method callback raised when a notification change happens.
 */
package app.cylania.videoclass.control.classdata.iml

interface IUpdataWindowListener {
    fun onNotificationChange()
}
