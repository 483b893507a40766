package app.cylania.videoclass.view

import androidx.annotation.ColorInt

import app.cylania.course.entry.ClassConfigManager
import app.cylania.course.entry.theme.ClassWidgetTheme

/**
 * Picks the colour for the current class theme: [lightColor] under the white (light) theme,
 * [color] under the grey one.
 */
@ColorInt
fun withLight(@ColorInt color: Int, @ColorInt lightColor: Int): Int =
    if (ClassConfigManager.themeInfo.classWidgetTheme is ClassWidgetTheme.WhiteClassWidgetTheme) lightColor else color
