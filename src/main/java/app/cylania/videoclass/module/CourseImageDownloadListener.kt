/*
 * Collects the results of parallel course-image downloads into a shared array, one slot per image.
 * The listener whose finish brings the shared counter up to size hands the whole array to
 * PanelViewData.addCourseImages. A null result still counts toward the total.
 */
package app.cylania.videoclass.module

import app.cylania.videoclass.module.courseware.IDownloadTaskListener

import java.io.File

import kotlin.jvm.internal.Ref

class CourseImageDownloadListener(private val count: Ref.IntRef, private val fileList: Array<File?>, private val index: Int, private val size: Int, private val panelViewData: PanelViewData) :
    IDownloadTaskListener {

    override fun onDownloadTaskFinished(file: File?) {
        count.element++
        fileList[index] = file
        if (size == count.element) {
            panelViewData.addCourseImages(fileList)
        }
    }
}
