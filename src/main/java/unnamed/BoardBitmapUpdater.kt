/*
 * Runnable that puts a bitmap into the fragment's default board view, found in courseViewMap under
 * ConstantUtils.getDefaultBoardWid(), and then hides the fragment's loading indicator; both mode
 * branches run the same steps.
 */
package unnamed

import android.graphics.Bitmap
import app.cylania.ConstantUtils
import app.cylania.videoclass.activity.VideoClassFragment
import app.cylania.videoclass.view.GraphicsTextCourseView

/**
 * Sets the bitmap on the default board view and hides the loading indicator.
 */
class BoardBitmapUpdater(
    private val fragment: VideoClassFragment,
    private val bmp: Bitmap?,
    private val mode: Int

) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                // If no view is mapped to that id, the ?. call skips setBitmap but loading is
                // still dismissed; a null bmp with a view present throws at the !! below.
                val mBoardFragmentViewSmall = fragment.courseViewMap[ConstantUtils.getDefaultBoardWid()] as GraphicsTextCourseView?
                mBoardFragmentViewSmall?.setBitmap(bmp!!)
                fragment.dismissLoading()
            }
            else -> {
                val mBoardFragmentView = fragment.courseViewMap[ConstantUtils.getDefaultBoardWid()] as GraphicsTextCourseView?
                mBoardFragmentView?.setBitmap(bmp!!)
                fragment.dismissLoading()
            }
        }
    }
}
