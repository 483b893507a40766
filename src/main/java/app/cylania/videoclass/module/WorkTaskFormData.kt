/*
 * Wraps a read-only list of WorkTaskFormDataResult entries under results.
 */
package app.cylania.videoclass.module

data class WorkTaskFormData(
    val results: List<WorkTaskFormDataResult>
)
