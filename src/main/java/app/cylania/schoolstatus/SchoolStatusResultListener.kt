package app.cylania.schoolstatus

/**
 * Called on the main thread only when the school status check allows continuing.
 */
interface SchoolStatusResultListener {
    /**
     * 显示操作引导弹框
     * @param isShowInvitation - 是否显示邀请
     */
    fun showStepDialog(isShowInvitation: Boolean)
}
