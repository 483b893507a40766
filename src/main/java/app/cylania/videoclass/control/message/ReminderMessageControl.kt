/*
 * Keeps a set of reminder type strings and exposes boolean toggles over it whose meaning depends
 * on ClassConfigManager.roleType, read again on every access. For teachers, each toggle reads and
 * writes its own teacher type string. For other roles, the chat, enter/exit and backend toggles
 * ignore writes and return fixed or role-derived values, while hand-up uses the student type. The
 * whole set can be replaced through addReminderTypes and read back as a list.
 */
package app.cylania.videoclass.control.message

import app.cylania.ConstantUtils.isInvigilator
import app.cylania.ConstantUtils.isTeach
import app.cylania.course.entry.ClassConfigManager

class ReminderMessageControl {
    val reminderTypes = mutableSetOf<String>()

    /**
     * Non-teachers always read false, and their writes leave the set unchanged.
     */
    var reminderChat: Boolean
        get() = if (isTeach(ClassConfigManager.roleType)) reminderTypes.contains(TYPE_TEA_CHAT) else false
        set(value) {
            if (isTeach(ClassConfigManager.roleType)) {
                if (value) {
                    reminderTypes.add(TYPE_TEA_CHAT)
                } else {
                    reminderTypes.remove(TYPE_TEA_CHAT)
                }
            }
        }

    /**
     * This is the only toggle that stores for every role, because the key is picked by role on
     * each get and set. If the role changes between a set and a get, a different key is checked.
     */
    var reminderHandUp: Boolean
        get() {
            val msgType = if (isTeach(ClassConfigManager.roleType)) {
                TYPE_TEA_RAISE_HAND
            } else {
                TYPE_STU_RAISE_HAND
            }
            return reminderTypes.contains(msgType)
        }

        set(value) {
            val msgType = if (isTeach(ClassConfigManager.roleType)) {
                TYPE_TEA_RAISE_HAND
            } else {
                TYPE_STU_RAISE_HAND
            }
            if (value) {
                reminderTypes.add(msgType)
            } else {
                reminderTypes.remove(msgType)
            }
        }

    /**
     * Non-teachers always read true, whatever the set holds.
     */
    var reminderEnterExitClassroom: Boolean
        get() = if (isTeach(ClassConfigManager.roleType)) reminderTypes.contains(TYPE_TEA_IN_OR_OUT) else true
        set(value) {
            if (isTeach(ClassConfigManager.roleType)) {
                if (value) {
                    reminderTypes.add(TYPE_TEA_IN_OR_OUT)
                } else {
                    reminderTypes.remove(TYPE_TEA_IN_OR_OUT)
                }
            }
        }

    /**
     * Non-teachers read whether their role is invigilator rather than anything stored.
     */
    var reminderBackendOperation: Boolean
        get() = if (isTeach(ClassConfigManager.roleType)) reminderTypes.contains(TYPE_TEA_BG_RUN) else isInvigilator(ClassConfigManager.roleType)
        set(value) {
            if (isTeach(ClassConfigManager.roleType)) {
                if (value) {
                    reminderTypes.add(TYPE_TEA_BG_RUN)
                } else {
                    reminderTypes.remove(TYPE_TEA_BG_RUN)
                }
            }
        }

    fun reset() {
        reminderTypes.clear()
    }

    /**
     * Returns a new list, so later changes to the set do not show up in it.
     */
    fun getReminderTypeList(): List<String> {
        return reminderTypes.toList()
    }

    /**
     * Clears first, so the given types replace the old ones. A null list leaves the set empty, and
     * duplicates collapse into one entry.
     */
    fun addReminderTypes(list: Collection<String>?) {
        reminderTypes.clear()
        list?.let {
            reminderTypes.addAll(it)
        }
    }

    companion object {
        // 学生举手提醒
        @Deprecated("")
        const val TYPE_STU_RAISE_HAND: String = "stuRaiseHand"

        // 老师提醒举手
        @Deprecated("")
        const val TYPE_TEA_RAISE_HAND: String = "teaRaiseHand"

        // 老师提醒进出教室
        @Deprecated("")
        const val TYPE_TEA_IN_OR_OUT: String = "teaInOrOut"

        // 老师后台操作
        @Deprecated("")
        const val TYPE_TEA_BG_RUN: String = "teaBgRun"

        // 老师聊天
        @Deprecated("")
        const val TYPE_TEA_CHAT: String = "teaChat"
    }
}
