package unnamed

import ai.velmerel.kit.data.doodle.YCKCommondParse
import app.cylania.utils.LogUtils
import app.cylania.videoclass.activity.VideoClassFragment
import app.cylania.videoclass.view.GraphicsTextCourseView

/**
 * Applies a new page to a course window. Mode 0 updates the window of a [VideoClassFragment] (a
 * video embedded in the PPT is hidden once its page is left); any other mode tells a
 * [YCKCommondParse] that the image data of element (eid = page, euid = wid) arrived.
 */
class PageChangeTask private constructor(
    private val mode: Int,
    private val target: Any,
    private val page: Int,
    private val wid: Long
) : Runnable {

    /**
     * The argument order differs between the constructors: page then wid here, and wid then page
     * for the fragment.
     */
    constructor(parse: YCKCommondParse, page: Int, wid: Long) : this(1, parse, page, wid)

    constructor(fragment: VideoClassFragment, wid: Long, page: Int) : this(0, fragment, page, wid)

    override fun run() {
        when (mode) {
            0 -> {
                val fragment = target as VideoClassFragment
                val view = fragment.courseViews.get(wid) as GraphicsTextCourseView?
                if (view != null && page > 0) {
                    val transformData = fragment.getDataTransformWindowDataByGroupId(view.groupId)
                    if (transformData != null) {
                        val windowData = transformData.getWindowDataByWId(wid)
                        if (windowData != null) {
                            windowData.page = page.toString()
                            // The updated window data is stored before the view changes, so
                            // anything reading the group sees the new page.
                            fragment.getDataTransformWindowDataByGroupId(view.groupId)?.updataData(wid, windowData)
                            LogUtils.i(
                                fragment.logTag,
                                "onSetPPTCurrentPage to refresh to currentPage = %d, wid = %d, panelViewPage = %d, pptMedia is null = %b",
                                page, wid, view.page, windowData.pptMedia == null
                            )
                            // The video marker and hide checks run only when the page really
                            // changes, or when the view reports a jump.
                            if (page != view.page) {
                                val pptMedia = windowData.pptMedia
                                if (pptMedia != null) {
                                    val videoInPptPage = pptMedia.videoInPptPage
                                    // A marker of -1 hides the video. Any other value is kept
                                    // until its page is reached.
                                    if (videoInPptPage == null || -1 != videoInPptPage) {
                                        // the page holding the video is reached, so the marker is cleared
                                        if (pptMedia.videoInPptPage == page) {
                                            pptMedia.videoInPptPage = -1
                                        }
                                    } else {
                                        fragment.audioVideoPlayerMap[wid]?.hideView()
                                    }
                                }
                                // Without ppt media any player of the window is hidden.
                                if (windowData.pptMedia == null) {
                                    fragment.audioVideoPlayerMap[wid]?.hideView()
                                }
                            } else if (view.isJumpPage) {
                                val pptMedia = windowData.pptMedia
                                if (pptMedia != null) {
                                    if (pptMedia.slide != page) {
                                        fragment.audioVideoPlayerMap[wid]?.hideView()
                                    }
                                }
                            }
                            // The view, its page text and the doodle page are updated last, for
                            // every case above.
                            view.setPage(page.toString())
                            view.setPageViewContent()
                            view.doodleView.setPageNum(page.toFloat())
                        }
                    }
                }
            }
            else -> (target as YCKCommondParse).syncImgDataIfAttached(page, wid)
        }
    }
}
