/*
 * Base for courseware windows on the class board: it inflates a shared layout, builds a title bar
 * for the window's type, turns title-bar clicks and pinch gestures into CourseControlListener
 * calls, and tracks bandwidth rate-limit changes while attached. Subclasses call
 * setRequiredParameters first, and its order matters because the type setter reads wid to decide
 * whether a title bar exists. Control actions pass through haveControlPermission. The playback,
 * authorization and rate-limit hooks do nothing here and are overridden by media subclasses.
 */
package app.cylania.videoclass.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.base.IBaseView
import app.cylania.course.entry.ClassConfigManager
import app.cylania.databinding.ViewBaseCourseBinding
import app.cylania.utils.FileUtils
import app.cylania.utils.ScreenUtils
import app.cylania.videoclass.activity.VideoAroundClassActivity
import app.cylania.videoclass.control.classdata.CalculateCourseUtils
import app.cylania.videoclass.view.title.NetManager
import app.cylania.workspace.ui.ScaleGestureDetector
import kotlin.math.abs
import unnamed.BandwidthRateLimitCallback
import unnamed.CourseTitleTouchListener

abstract class BaseCourseView(context: Context) : IBaseView<ViewBaseCourseBinding>(context),
    ScaleGestureDetector.OnScaleGestureListener,View.OnClickListener {
  var mCloseCourseIv: ImageView? = null
  var mHideCourseIv: ImageView? = null
  var mZoomCourseIv: ImageView? = null
  var mCourseTitle: TextView? = null
  var tvCancelSyncScroll: TextView? = null
  var mExportCourseIv: ImageView? = null
  var mExportCourseDivide: TextView? = null
  /**
   * Setting type builds the title bar: audio, video and every other type each get their own
   * layout, and only the graphics-text layout carries the export views. Default-board and
   * mark-screen windows get no title bar, so the title and button fields stay null.
   * initCourseBottom runs in both cases.
   */
  var type = ""
    set(value) {
      field = value
      if (!ConstantUtils.isDefaultBoard(wid) && !isMarkScreen()) {
        val containerView = when {
          FileUtils.isAudio(field) -> {
            LayoutInflater.from(context).inflate(R.layout.view_audio_course_title,null)
          }
          FileUtils.isVideo(field) -> {
            LayoutInflater.from(context).inflate(R.layout.view_video_course_title,null)
          }
          else -> {
            LayoutInflater.from(context).inflate(R.layout.view_graphics_text_course_title,null).also{
              mExportCourseIv = it.findViewById(R.id.exportCourseIv)
              mExportCourseDivide = it.findViewById(R.id.exportCourseDivide)
            }
          }
        }
        binding.courseTitleContainer.addView(containerView)
        containerView.setOnTouchListener(CourseTitleTouchListener(this, 1))
        mCourseTitle = containerView.findViewById(R.id.courseTitleTv)
        tvCancelSyncScroll = containerView.findViewById(R.id.tvCancelSyncScroll)
        mCloseCourseIv = containerView.findViewById(R.id.closeCourseIv)
        mZoomCourseIv = containerView.findViewById(R.id.zoomCourseIv)
        mHideCourseIv = containerView.findViewById(R.id.hideCourseIv)
        // Only hide, close and zoom use this class as click listener; onClick acts on close and
        // hide.
        mHideCourseIv?.setOnClickListener(this)
        mCloseCourseIv?.setOnClickListener(this)
        mZoomCourseIv?.setOnClickListener(this)
      } else {
        binding.courseTitleContainer.visibility = GONE
      }
      initCourseBottom()
    }
  /**
   * Stays 1 until setRequiredParameters runs; isMarkScreen, isDefaultBoard checks and every
   * listener call read it.
   */
  var wid: Long = 1
  var groupId: Long = 0

  fun setWatermarkAlpha(alpha: Float) {
    binding.waterMarkV.alpha = alpha
  }
  /**
   * Gesture snapshot taken in onScaleBegin and passed on each onScale call, so the listener scales
   * from the gesture's start and not from the last frame; onScaleEnd resets it to 0.
   */
  private var startSpan: Float = 0f
  private var startWidth: Float = 0f
  private var startHeight: Float = 0f
  private var startX: Float = 0f
  private var startY: Float = 0f
  private var boardWidth: Float = 0f
  private var boardHeight: Float = 0f
  private var pendingFlag: Int = 0
  var courseControlListener: CourseControlListener? = null
  private val rateLimitCallback = BandwidthRateLimitCallback(this)

  val mScaleGestureDetector = ScaleGestureDetector(context, this)

  override fun getLayoutResId(): Int {
    return R.layout.view_base_course
  }

  /**
   * Board size is the distance between the tool board's corners, e.g. X corners at 100 and 1380
   * give a width of 1280; onScale compares the window against it.
   */
  override fun initData() {
    val instance = CalculateCourseUtils.getInstance()
    val toolViewInfo = instance.toolViewInfo
    boardWidth = (toolViewInfo.bBoardRightBottom_X - toolViewInfo.bBoardLeftTop_X).toFloat()
    boardHeight = (toolViewInfo.bBoardRightBottom_Y - toolViewInfo.bBoardLeftTop_Y).toFloat()
  }

  open fun isMarkScreen(): Boolean {
    // Mark-screen windows are recognised only by these two wid values; they get no title bar.
    return wid == 809L || wid == -1L
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // Registered on attach and removed on detach, so the callback is held only while this view is
    // in a window.
    NetManager.getInstance().addBandwidthRateLimitCallback(rateLimitCallback)
  }

  open fun handleDragMaskClickEvent(x: Int, y: Int) {
    // A tap at x,y that falls inside the close button goes through onClick, so the same permission
    // check applies.
    if (ScreenUtils.isTouchPointInView(mCloseCourseIv, x, y)) {
      onClick(mCloseCourseIv)
    }
  }

  override fun onClick(v: View?) {
    // Action codes 1 (close) and 2 (hide) equal CLOSE_COURSE_EVENT and HIDE_COURSE_EVENT; groupId
    // is passed through unchanged.
    when (v?.id) {
      R.id.closeCourseIv -> {
        if (haveControlPermission()) {
          courseControlListener?.onControlView(wid, 1, false, groupId)
        }
      }
      R.id.hideCourseIv -> {
        if (haveControlPermission()) {
          courseControlListener?.onControlView(wid, 2, false, groupId)
        }
      }
      else -> {}
    }
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    NetManager.getInstance().removeBandwidthRateLimitCallback(rateLimitCallback)
  }

  fun onPlayerViewClick() {
    if (haveControlPermission()) {
      courseControlListener?.onFocusWidChange(wid)
    }
  }

  override fun onScale(detector: ScaleGestureDetector): Boolean {
    // If the window already nearly fills the board (both sides within 5 px) and the pinch zooms
    // in, the touch goes back to the activity instead; e.g. board 1280x720, start size 1278x718
    // and factor 1.1 take this branch. Otherwise the listener gets the start snapshot with isEnd
    // false.
    if (abs(boardWidth - startWidth) < 5 && abs(boardHeight - startHeight) < 5 && detector.scaleFactor > 1
      && context is VideoAroundClassActivity) {
      (context as VideoAroundClassActivity).onInterceptTouchEvent(false)
      return false
    } else {
      courseControlListener?.onScale(wid, detector, startX, startY, startWidth, startHeight, startSpan,false)
      return false
    }
  }

  override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
    // The snapshot is taken before any early return, so it is current even when the gesture is
    // refused.
    startSpan = detector.currentSpan
    startWidth = this.width.toFloat()
    startHeight = this.height.toFloat()
    startX = this.x
    startY = this.y
    // On a non-media window with a bitmap selected, the activity intercepts and the gesture is
    // refused.
    if (!FileUtils.isMultiMedia(type) && ConstantUtils.mIsSelectBitmap) {
      if (context is VideoAroundClassActivity) {
        (context as VideoAroundClassActivity).onInterceptTouchEvent(true)
      }
      return false
    }
    // With the board zoomed past 1, the activity stops intercepting and the gesture is refused; at
    // 1 or below the activity intercepts and the default-board check decides. This check uses
    // mContext, while the others use context.
    if (ConstantUtils.mCurScaleRatio > 1) {
      if (mContext is VideoAroundClassActivity) {
        (mContext as VideoAroundClassActivity).onInterceptTouchEvent(false)
        return false
      }
    } else {
      if (mContext is VideoAroundClassActivity) {
        (mContext as VideoAroundClassActivity).onInterceptTouchEvent(true)
      }
    }
    // The default board itself never starts a window scale.
    return !ConstantUtils.isDefaultBoard(wid)
  }

  override fun onScaleEnd(detector: ScaleGestureDetector) {
    if (context is VideoAroundClassActivity) {
      (context as VideoAroundClassActivity).onInterceptTouchEvent(false)
    }
    // One final onScale with isEnd true uses the snapshot before it is cleared.
    courseControlListener?.onScale(wid, detector, startX, startY, startWidth, startHeight, startSpan,true)
    startSpan = 0f
    startWidth = 0f
    startHeight = 0f
    startX = 0f
    startY = 0f
  }

  open fun pause(progress: Int = -1) {}
  open fun release() {}
  open fun showView() {}
  open fun hideView() {}
  /**
   * Default for subclasses; the audio-video view returns true.
   */
  open fun enableBandwidthRateLimitAutoReload(): Boolean = false

  /**
   * Returns whether the change was handled; the base ignores every change.
   */
  open fun onBandwidthRateLimitChanged(
    isRateLimit: Boolean,
    currentBandwidth: Int,
    averageBandwidth: Int,
    rate: Int,
  ): Boolean {
    return false
  }

  open fun onRefreshHttpRateLimit() {
  }

  /**
   * Public entry that dispatches to the overridable onRefreshHttpRateLimit.
   */
  fun refreshHttpRateLimit() {
    onRefreshHttpRateLimit()
  }

  open fun initCourseBottom() {}
  fun haveControlPermission(checkDefaultBoard: Boolean = true): Boolean {
    // Both class-config flags must be true; with checkDefaultBoard true, the default, the default
    // board is excluded as well, and false skips that check.
    return ClassConfigManager.isUserTools && ClassConfigManager.isControlView && if (checkDefaultBoard) !ConstantUtils.isDefaultBoard(
      wid
    ) else true
  }
  open fun onHaveAuthorized() {
  }

  open fun unAuthorized() {
  }

  fun setCourseTitle(title: String) {
    mCourseTitle?.text = title
  }

  open fun zoomView(width: Int, height: Int, x: Float = -1f, y: Float = -1f, isMaxScreen: Boolean? = null) {}

  /**
   * wid must be assigned before type, since the type setter reads wid.
   */
  open fun setRequiredParameters(groupId: Long, wid: Long, type: String) {
    this.groupId = groupId
    this.wid = wid
    this.type = type
  }

  fun setTitleIconVisibility(isShowTitleIcon: Boolean) {
    // INVISIBLE keeps the icons' space, so the title layout does not shift.
    val visibility = if (isShowTitleIcon) View.VISIBLE else View.INVISIBLE
    mCloseCourseIv?.visibility = visibility
    mHideCourseIv?.visibility = visibility
  }

  companion object {
    private val initialValue = 0
  }
}


/**
 * Window control event codes; onClick passes the literals 1 and 2, which equal the close and hide
 * codes.
 */
const val CLOSE_COURSE_EVENT: Int = 1
const val HIDE_COURSE_EVENT: Int = 2
const val SCALE_COURSE_EVENT: Int = 3
