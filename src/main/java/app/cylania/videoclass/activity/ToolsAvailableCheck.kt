/*
 * Returns true only when the role is not a teacher role and ClassConfigManager.isUserTools is
 * false.
 */
package app.cylania.videoclass.activity

import app.cylania.ConstantUtils
import app.cylania.course.entry.ClassConfigManager

object ToolsAvailableCheck: () -> Boolean{
    override fun invoke(): Boolean =
        !ConstantUtils.isTeach(ClassConfigManager.roleType) &&
                !ClassConfigManager.isUserTools
}
