package app.cylania.account.login.ui.plg

/**
 * 用户类型
 */
enum class CheckUserType {
    /**
     * Teachers go on to create an organization, and students finish login directly.
     */
    TEACHER, // 老师
    STUDENT // 学生
}
