/*
 * Declares the internal limit constants 1 and 8 in the JVM class NumberOfLectureViewKt.
 */
@file:JvmName("NumberOfLectureViewKt")

package app.cylania.course.widget

internal const val FREE_LIMIT_NUM = 1
internal const val PRO_LIMIT_NUM = 8
