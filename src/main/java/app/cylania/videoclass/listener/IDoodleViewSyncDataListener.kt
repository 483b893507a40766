package app.cylania.videoclass.listener

/**
 * Tablet data synchronization callback
 */
interface IDoodleViewSyncDataListener {
    /**
     * Both callbacks carry the wid of the board whose data sync has just ended.
     */
    fun onSyncDataSuccess(wid: Long)

    fun onSyncDataFailure(wid: Long)
}
