/*
 * Bundles six area themes (title, tools, control, seat area, courseware and IM area) into one
 * theme for the class screen. Two presets are provided, grey and white, and the companion factory
 * picks one from a type string.
 */
package app.cylania.course.entry.theme

sealed class ClassWidgetTheme(
    val titleWidgetTheme: TitleWidgetTheme,
    val toolsWidgetTheme: ToolsWidgetTheme,
    val controlWidgetTheme: ControlWidgetTheme,
    val seatAreaWidgetTheme: SeatAreaWidgetTheme,
    val coursewareWidgetTheme: CoursewareWidgetTheme,
    val imAreaWidgetTheme: ImAreaWidgetTheme
) {
    data object GreyClassWidgetTheme : ClassWidgetTheme(
        GreyTitleWidgetTheme,
        GreyToolsWidgetTheme,
        GreyControlWidgetTheme,
        GreySeatAreaWidgetTheme,
        GreyCoursewareWidgetTheme,
        GreyImAreaWidgetTheme
    )

    data object WhiteClassWidgetTheme : ClassWidgetTheme(
        WhiteTitleWidgetTheme,
        WhiteToolsWidgetTheme,
        WhiteControlWidgetTheme,
        WhiteSeatAreaWidgetTheme,
        WhiteCoursewareWidgetTheme,
        WhiteImAreaWidgetTheme
    )

    companion object {
        @JvmStatic
        fun crateClassWidgetTheme(type: String?): ClassWidgetTheme {
            return when (type) {
                "1" -> {
                    GreyClassWidgetTheme
                }
                "2" -> {
                    WhiteClassWidgetTheme
                }
                else -> GreyClassWidgetTheme
            }
        }
    }
}
