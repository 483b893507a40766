/*
 * Finds, filters and switches the detection option panels held as direct children of one
 * FrameLayout. The find methods locate a panel by its type. The option methods narrow that result
 * to a panel that is visible. selectOptionView uses those visible lookups to pause or refresh the
 * panel being left, then hides every child and shows only the chosen one. getExistedDetectResult
 * gathers results from every panel, whether shown or hidden.
 */
package app.cylania.utils

import android.view.View
import android.widget.FrameLayout
import app.cylania.videoclass.view.equipmentdetection.BaseOptionView
import app.cylania.videoclass.view.equipmentdetection.CameraOptionView
import app.cylania.videoclass.view.equipmentdetection.CoursewareOptionView
import app.cylania.videoclass.view.equipmentdetection.DetectResultBean
import app.cylania.videoclass.view.equipmentdetection.DeviceOptionView
import app.cylania.videoclass.view.equipmentdetection.MicOptionView
import app.cylania.videoclass.view.equipmentdetection.NetOptionView
import app.cylania.videoclass.view.equipmentdetection.SpeakerOptionView

object FindOptionViewUtil {

    /**
     * Each find method scans only direct children, in index order, and returns the first child of
     * the wanted type; nested views are not searched, and an empty container or no match gives
     * null.
     */
    fun findCameraView(container: FrameLayout): CameraOptionView? {
        for (i in 0 until container.childCount) {
            val view = container.getChildAt(i)
            if (view is CameraOptionView) return view
        }
        return null
    }

    fun findMicView(container: FrameLayout): MicOptionView? {
        for (i in 0 until container.childCount) {
            val view = container.getChildAt(i)
            if (view is MicOptionView) {
                return view
            }
        }
        return null
    }

    fun findSpeakerView(container: FrameLayout): SpeakerOptionView? {
        for (i in 0 until container.childCount) {
            val view = container.getChildAt(i)
            if (view is SpeakerOptionView) {
                return view
            }
        }
        return null
    }

    fun findNetView(container: FrameLayout): NetOptionView? {
        for (i in 0 until container.childCount) {
            val view = container.getChildAt(i)
            if (view is NetOptionView) {
                return view
            }
        }
        return null
    }

    fun findCoursewareView(container: FrameLayout): CoursewareOptionView? {
        for (i in 0 until container.childCount) {
            val view = container.getChildAt(i)
            if (view is CoursewareOptionView) {
                return view
            }
        }
        return null
    }

    fun findDeviceView(container: FrameLayout): DeviceOptionView? {
        for (i in 0 until container.childCount) {
            val view = container.getChildAt(i)
            if (view is DeviceOptionView) {
                return view
            }
        }
        return null
    }

    /**
     * Each option method returns the panel only when it is VISIBLE, unless ignoreVisibility is
     * true; a panel that is INVISIBLE or GONE yields null, so a hidden network panel with the
     * default argument returns null.
     */
    fun netOptionView(container: FrameLayout, ignoreVisibility: Boolean = false): NetOptionView? {
        val view = findNetView(container)
        return if (view != null && (ignoreVisibility || view.visibility == View.VISIBLE)) {
            view
        } else {
            null
        }
    }

    fun cameraOptionView(container: FrameLayout, ignoreVisibility: Boolean = false): CameraOptionView? {
        val view = findCameraView(container)
        return if (view != null && (ignoreVisibility || view.visibility == View.VISIBLE)) {
            view
        } else {
            null
        }
    }

    fun micOptionView(container: FrameLayout, ignoreVisibility: Boolean = false): MicOptionView? {
        val view = findMicView(container)
        return if (view != null && (ignoreVisibility || view.visibility == View.VISIBLE)) {
            view
        } else {
            null
        }
    }

    fun speakerOptionView(container: FrameLayout, ignoreVisibility: Boolean = false): SpeakerOptionView? {
        val view = findSpeakerView(container)
        return if (view != null && (ignoreVisibility || view.visibility == View.VISIBLE)) {
            view
        } else {
            null
        }
    }

    fun deviceOptionView(container: FrameLayout, ignoreVisibility: Boolean = false): DeviceOptionView? {
        val view = findDeviceView(container)
        return if (view != null && (ignoreVisibility || view.visibility == View.VISIBLE)) {
            view
        } else {
            null
        }
    }

    fun coursewareOptionView(container: FrameLayout, ignoreVisibility: Boolean = false): CoursewareOptionView? {
        val view = findCoursewareView(container)
        return if (view != null && (ignoreVisibility || view.visibility == View.VISIBLE)) {
            view
        } else {
            null
        }
    }

    // option: 0 device, 1 network, 2 camera, 3 speaker, 4 microphone, 5 courseware
    fun selectOptionView(container: FrameLayout, option: Int) {
        // These visibility-filtered lookups must run before the hiding loop below, because
        // afterwards every child is GONE and all of them would return null; only the panel
        // currently shown gets paused or refreshed.
        val cameraView = cameraOptionView(container)
        cameraView?.let {
            // Leaving the camera panel both pauses and destroys it, while the mic and courseware
            // panels are only paused; choosing 2 while the camera is already shown leaves it
            // running.
            if (option != 2) {
                it.onPause()
                it.onDestroy()
            }
        }
        val micView = micOptionView(container)
        micView?.let {
            if (option != 4) {
                it.onPause()
            }
        }
        val coursewareView = coursewareOptionView(container)
        coursewareView?.let {
            if (option != 5) {
                it.onPause()
            }
        }
        val deviceView = deviceOptionView(container)
        deviceView?.let {
            if (option != 0) {
                // When the shown device panel is being left, its header, if present, is told to
                // update its state.
                it.headerView?.updateState()
            }
        }
        // Every child is hidden, whether or not it is an option panel.
        for (i in 0 until container.childCount) {
            val view = container.getChildAt(i)
            view.visibility = View.GONE
        }

        // An option outside 0 to 5, such as 7, matches no branch and leaves every child hidden.
        when (option) {
            0 -> {
                findDeviceView(container)?.visibility = View.VISIBLE
            }

            1 -> {
                findNetView(container)?.visibility = View.VISIBLE
            }

            2 -> {
                findCameraView(container)?.visibility = View.VISIBLE
            }

            4 -> {
                findMicView(container)?.visibility = View.VISIBLE
            }

            3 -> {
                findSpeakerView(container)?.visibility = View.VISIBLE
            }

            5 -> {
                findCoursewareView(container)?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Collects detectResult from each BaseOptionView child, in child order and regardless of
     * visibility; a container with no such child returns an empty list.
     */
    fun getExistedDetectResult(container: FrameLayout): ArrayList<DetectResultBean> {
        val result = arrayListOf<DetectResultBean>()
        for (i in 0 until container.childCount) {
            val view = container.getChildAt(i)
            if (view is BaseOptionView<*>) {
                result.add(view.detectResult)
            }
        }
        return result
    }
}
