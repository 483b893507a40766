/*
 * Holds a window-data transform, its change manager, a move-data transform and a video-move change
 * manager together, and each of the four can be replaced after construction.
 */
package app.cylania.videoclass.control.classdata.data

import androidx.annotation.Keep
import app.cylania.videoclass.control.classdata.ClassWindowDataChangeManager
import app.cylania.videoclass.control.classdata.DataTransformMoveData
import app.cylania.videoclass.control.classdata.DataTransformWindowData
import app.cylania.videoclass.control.classdata.VideoMoveChangeManager

@Keep
class ClassData(
    var dataTransformWindowData: DataTransformWindowData,
    var classWindowDataChangeManager: ClassWindowDataChangeManager,
    var dataTransformMoveData: DataTransformMoveData,
    var videoMoveChangeManager: VideoMoveChangeManager
)
