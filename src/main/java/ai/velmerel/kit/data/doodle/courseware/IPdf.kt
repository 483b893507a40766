package ai.velmerel.kit.data.doodle.courseware

/**
 * PDF课件的接口
 */
interface IPdf : ICourseware{

    /**
     * 跳到指定页
     * @param page
     */
    fun gotoPage(page: Float)

    /**
     * 获取总页数
     */
    fun pageCount(): Int
}
