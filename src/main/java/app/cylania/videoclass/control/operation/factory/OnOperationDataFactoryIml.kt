/*
 * Builds the operation entries offered for one user from the viewer's role code and the target
 * user's roleType, and later refreshes single entries. Every entry comes from operationDataMap,
 * which holds one OperationData per OperationType. Those entries are reused across calls and
 * across users, so each build overwrites fields of objects handed out earlier. byRoleGetData
 * stores the viewer role, clears and refills the one shared operationDataList, and returns that
 * same list rather than a copy. updataDate reads the stored role for the microphone rule, so its
 * results depend on the most recent byRoleGetData call.
 */
package app.cylania.videoclass.control.operation.factory

import app.cylania.ConstantUtils
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.LogUtils
import app.cylania.videoclass.control.classdata.DataTransformUserData
import app.cylania.videoclass.control.operation.OperationData
import app.cylania.videoclass.module.UserData
import app.cylania.widget.dialog.common.OperationType

class OnOperationDataFactoryIml :
    OnOperationDataFactory {
    /**
     * Viewer role code from the latest byRoleGetData call; updataDate reuses it to decide whether
     * the microphone entry is clickable.
     */
    private var selfRole: Int = 2
    /**
     * Set to true at the start of each build for a roleType 2 target and cleared once the three
     * reward entries are added, so the forced final addRewardOperations call runs only if none of
     * the earlier size checks inserted them.
     */
    private var rewardPending: Boolean = true

    val TAG = "OnOperationDataFactoryIml"

    /**
     * Supplies the current user's uid for isMySelf and the speaker uid for the find-teacher check;
     * while it is unset, FIND_TEACHER is never added.
     */
    private  var dataTransformUserData: DataTransformUserData? = null

    /**
     * One cached entry per operation type; entries are changed in place rather than recreated, so
     * a returned list and a later build share objects.
     */
    private val operationDataMap = hashMapOf<OperationType, OperationData>()
    /**
     * Result list rebuilt by byRoleGetData; the same instance is returned every time.
     */
    private val operationDataList = arrayListOf<OperationData>()

    init {
        operationDataMap?.clear()
        operationDataList?.clear()
    }

    fun setDataTransformUserData(dataTransformUserData: DataTransformUserData) {
        this.dataTransformUserData = dataTransformUserData
    }

    /**
     * A groupStatus of 2 counts as a group class, which suppresses the STAGE, ASSISTANT and
     * FIND_TEACHER entries.
     */
    private fun isGroupClass():Boolean{
        return ClassConfigManager.groupStatus == 2
    }
    /**
     * Fetches or creates the cached entry for the type, overwrites its name and selected state,
     * and applies type-specific values. It then always appends the entry to operationDataList, so
     * adding the same type twice in one build gives two references to one object.
     */
    private fun addOperationData(
        userData: UserData,
        operationType: OperationType,
        selectedState: Boolean
    ) {
        var operationData: OperationData? = operationDataMap[operationType]
        if (operationData == null) {
            operationData = OperationData(operationType, userData.nickName, selectedState)
            operationDataMap[operationType] = operationData
        } else {
            operationData!!.name = userData.nickName
            operationData!!.isSelectedState = selectedState
        }
        // Reward entries carry a fixed amount of 1, 5 or 10.
        if (operationType === OperationType.REWARD_1) {
            operationData!!.num = 1
        }
        if (operationType === OperationType.REWARD_5) {
            operationData!!.num = 5
        }
        if (operationType === OperationType.REWARD_10) {
            operationData!!.num = 10
        }
        if (operationType === OperationType.CAMREA) {
            operationData!!.isAllowClick = userData.isControlCamera
        }
        // Every type, not only the rewards, gets the user's cup count.
        operationData!!.count = userData.cupCount
        if (operationType === OperationType.MIC) {
            // A viewer for which isTeach holds can always toggle the mic; other viewers follow the
            // user's isControlMic flag.
            if (ConstantUtils.isTeach(selfRole)) {
                operationData!!.isAllowClick = true
            } else {
                operationData!!.isAllowClick = userData.isControlMic
            }
        }
        operationData!!.isMySelf = userData.uid == dataTransformUserData?.myUserData?.uid
        operationDataList.add(operationData)
    }

    /**
     * Inserts REWARD_1, REWARD_5 and REWARD_10 either when exactly three entries are already
     * listed or when forced. Example: MIC, BRUSH and STAGE give size 3, so the rewards become
     * entries four to six. Without STAGE the size is 2, and the rewards wait until another entry
     * brings it to 3 or until the forced call at the end.
     */
    private fun addRewardOperations(
        userData: UserData,
        judgeFindTeacher: Boolean
    ) {
        if (operationDataList.size == 3 || judgeFindTeacher) {
            addOperationData(userData, OperationType.REWARD_1, true)
            addOperationData(userData, OperationType.REWARD_5, true)
            addOperationData(userData, OperationType.REWARD_10, true)
            // Keeps the forced call at the end of the build from adding the rewards a second time.
            rewardPending = false
        }
    }

    /**
     * Clears the shared list, records selfRole, then appends entries in display order for the pair
     * of viewer role and target roleType. Any combination that matches no branch returns an empty
     * list.
     */
    override fun byRoleGetData(
        selfRole: Int,
        userData: UserData
    ): ArrayList<OperationData>? {
        LogUtils.i(TAG, "byRoleGetData  selfRole=$selfRole" + "userData=" + userData)
        this.selfRole = selfRole
        operationDataList.clear()
        when (this.selfRole) {
            3 -> {
                when (userData.roleType) {
                    2 -> {
                        // Reset so that this build can insert the rewards once.
                        rewardPending = true
                        addOperationData(userData, OperationType.MIC, userData.isOpenMic)
                        addOperationData(userData, OperationType.BRUSH, userData.isBrush)
                        if (!ClassConfigManager.isScreenOpen
                            && ConstantUtils.isTeach(ClassConfigManager.roleType)
                            && !isGroupClass()
                        ) {
                            addOperationData(userData, OperationType.STAGE, userData.isBlackboard)
                        }
                        // Called both before and after ASSISTANT, so the rewards land at position
                        // four whichever entry brings the list to three.
                        addRewardOperations(userData, false)
                        if (!ConstantUtils.isAssistant(userData.roleType) && !isGroupClass()) {
                            addOperationData(
                                userData,
                                OperationType.ASSISTANT,
                                ConstantUtils.isAssistant(userData.roleType)
                            )
                        }
                        addRewardOperations(userData, false)


                        if (assistantOperationSelf(userData) && !isGroupClass()) {
                            addOperationData(userData, OperationType.FIND_TEACHER, true)
                        }
                        // If the list never held exactly three entries at a check, the rewards are
                        // appended at the end.
                        if (rewardPending) {
                            addRewardOperations(userData, true)
                        }
                        LogUtils.i(TAG, "assistantOperationTeacher " + operationDataList)
                    }

                    // Target roleType 3 gets no reward entries under this viewer role.
                    3 -> {
                        addOperationData(userData, OperationType.MIC, userData.isOpenMic)
                        addOperationData(userData, OperationType.CAMREA, userData.isOpenCamera)
                        if (ClassConfigManager.isAllowModifyName) {
                            addOperationData(userData, OperationType.RENAME, true)
                        }
                        if (!ClassConfigManager.isScreenOpen
                            && ConstantUtils.isTeach(ClassConfigManager.roleType)
                            && !isGroupClass()
                        ) {
                            addOperationData(
                                userData,
                                OperationType.STAGE,
                                userData.isBlackboard
                            )
                        }
                        LogUtils.i(TAG, "assistantOperationSelf " + operationDataList)
                        if (assistantOperationSelf(userData) && !isGroupClass()) {
                            addOperationData(userData, OperationType.FIND_TEACHER, true)
                        }
                    }

                    // Target roleType 1 gets at most the STAGE entry under this viewer role.
                    1 -> {
                        if (!ClassConfigManager.isScreenOpen
                            && ConstantUtils.isTeach(ClassConfigManager.roleType)
                            && !isGroupClass()
                        ) {
                            addOperationData(userData, OperationType.STAGE, userData.isBlackboard)
                        }
                        LogUtils.i(TAG, "assistantOperationTeacher " + operationDataList)
                    }
                }
            }

            1 -> {
                when (userData.roleType) {
                    2 -> {
                        rewardPending = true
                        addOperationData(userData, OperationType.MIC, userData.isOpenMic)
                        addOperationData(userData, OperationType.BRUSH, userData.isBrush)
                        if (!ClassConfigManager.isScreenOpen
                            && ConstantUtils.isTeach(ClassConfigManager.roleType)
                            && !isGroupClass()
                        ) {
                            addOperationData(userData, OperationType.STAGE, userData.isBlackboard)
                        }
                        // Three checks around PRIVATE_CHAT and ASSISTANT let the rewards enter at
                        // the first moment the list holds three entries.
                        addRewardOperations(userData, false)
                        addOperationData(userData, OperationType.PRIVATE_CHAT, userData.isPrivateChating)
                        addRewardOperations(userData, false)
                        if (!ConstantUtils.isAssistant(userData.roleType) && !isGroupClass()) {
                            addOperationData(userData, OperationType.ASSISTANT, ConstantUtils.isAssistant(userData.roleType))
                        }
                        addRewardOperations(userData, false)
                        if (assistantOperationSelf(userData) && !isGroupClass()) {
                            addOperationData(userData, OperationType.FIND_TEACHER, true)
                        }
                        if (rewardPending) {
                            addRewardOperations(userData, true)
                        }
                    }

                    1 -> {
                        addStudentOperations(userData)
                    }

                    3 -> {
                        addOperationData(userData, OperationType.MIC, userData.isOpenMic)
                        if (!ClassConfigManager.isScreenOpen
                            && ConstantUtils.isTeach(ClassConfigManager.roleType)
                            && !isGroupClass()
                        ) {
                            addOperationData(userData, OperationType.STAGE, userData.isBlackboard)
                        }
                        addOperationData(userData, OperationType.PRIVATE_CHAT, userData.isPrivateChating)
                        if (!ConstantUtils.isAssistant(userData.roleType) && !isGroupClass()) {
                            addOperationData(userData, OperationType.ASSISTANT, ConstantUtils.isAssistant(userData.roleType))
                        }
                        if (assistantOperationSelf(userData) && !isGroupClass()) {
                            addOperationData(userData, OperationType.FIND_TEACHER, true)
                        }
                    }
                }
            }

            2 -> {
                // Viewer role 2 gets entries only for its own user; for anyone else the list stays
                // empty.
                if (userData.uid == dataTransformUserData?.myUserData?.uid) {
                    addStudentOperations(userData)
                    LogUtils.i(TAG, "assistantOperationTeacher " + operationDataList)
                }
            }
        }
        LogUtils.i(TAG, "byRoleGetData=" + operationDataList)

        return operationDataList
    }

    /**
     * 判断是否显示找老师
     */
    private fun assistantOperationSelf(
        userData: UserData
    ): Boolean {
        if (dataTransformUserData == null) {
            return false
        }
        if (ConstantUtils.isTEACHER(userData.roleType)) {
            return false
        }
        val speakerUId = dataTransformUserData?.mSpeakerUId
        LogUtils.i(
            TAG,
            "judgeIsShowFindTeacher speakerUId=$speakerUId-->userData.uid=" + userData.uid
        )
        // True only when a speaker uid is known and equals this user's uid, so FIND_TEACHER
        // appears only for the current non-teacher speaker.
        return speakerUId != null && userData.uid == speakerUId
    }

    /**
     * Used by viewer role 1 with target roleType 1 and by viewer role 2 for its own user. It adds
     * MIC and CAMREA, RENAME when renaming is allowed, and STAGE under the same screen, role and
     * group conditions used in the other branches.
     */
    private fun addStudentOperations(userData: UserData) {
        addOperationData(userData, OperationType.MIC, userData.isOpenMic)
        addOperationData(userData, OperationType.CAMREA, userData.isOpenCamera)
        if (ClassConfigManager.isAllowModifyName) {
            addOperationData(userData, OperationType.RENAME, true)
        }
        if (!ClassConfigManager.isScreenOpen
            && ConstantUtils.isTeach(ClassConfigManager.roleType)
            && !isGroupClass()
        ) {
            addOperationData(userData, OperationType.STAGE, userData.isBlackboard)
        }
    }

    /**
     * Refreshes one entry from new user data and returns it; a null type finds no entry, so the
     * method returns null.
     */
    override fun updataDate(userData: UserData, operationType: OperationType?): OperationData? {
        var operationData: OperationData? = operationDataMap[operationType]
        // A missing entry is created through addOperationData with selected set to false. That
        // call also fills the common fields and appends the entry to the shared operationDataList.
        if (operationData == null && operationType != null) {
            addOperationData(userData, operationType, false)
            operationData = operationDataMap[operationType]
        }
        LogUtils.i(
            "OperationDialog", "updateData--" + "mUserData=" + userData
                    + "operationType=" + operationType
                    + "operationData=" + operationData
        )
        // Types without a branch here, such as the rewards and FIND_TEACHER, keep the values set
        // when they were built.
        when (operationType) {
            OperationType.CAMREA -> {
                operationData?.isSelectedState = userData.isOpenCamera
                operationData?.isAllowClick =  userData.isControlCamera
            }

            OperationType.ASSISTANT -> {
                operationData?.isSelectedState = ConstantUtils.isAssistant(userData.roleType)
            }

            OperationType.MIC -> {
                operationData?.isSelectedState = userData.isOpenMic
                // Uses selfRole from the last byRoleGetData call, or the initial 2 if there has
                // been none.
                if (ConstantUtils.isTeach(selfRole)) {
                    operationData?.isAllowClick = true
                } else {
                    operationData?.isAllowClick = userData.isControlMic
                }
            }

            OperationType.BRUSH -> {
                operationData?.isSelectedState = userData.isBrush
            }

            // RENAME only refreshes the cup count; its selected state stays as it was when built.
            OperationType.RENAME -> {
                operationData?.count = userData.cupCount
            }

            OperationType.STAGE -> {
                operationData?.isSelectedState = userData.isBlackboard
            }

            // byRoleGetData never adds SEAT, so this entry is created by the first update for that
            // type.
            OperationType.SEAT -> {
                operationData?.isSelectedState = userData.isPlatForm
            }

            OperationType.PRIVATE_CHAT -> {
                operationData?.isSelectedState = userData.isPrivateChating
            }
            else ->{}
        }
        LogUtils.i("OperationDialog", "updataDate--$operationData")

        return operationData
    }
}
