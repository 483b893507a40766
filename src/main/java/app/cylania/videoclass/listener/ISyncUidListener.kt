/*
 * Callback that receives a synchronized uid value.
 */
package app.cylania.videoclass.listener

interface ISyncUidListener {
    fun onSyncUid(uid:Long)
}
