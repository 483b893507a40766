/*
 * Read-only result of one courseware conversion: id, status, progress and image URLs.
 */
package app.cylania.videoclass.module

data class CourseConvertResultBean(
    val coursewareId: String,
    val status: Int,
    val progress: Int,
    val imgUrls: List<String>
)
