/*
 * Declares an empty class with no members or behavior.
 */
package app.cylania.videoclass.module.courseware

class BaseCoursewareView
