/*
 * Holds one group id that defaults to -1 when not given.
 */
package app.cylania.videoclass.module.group

data class GroupPreview(
    val groupId: Long = -1,
)
