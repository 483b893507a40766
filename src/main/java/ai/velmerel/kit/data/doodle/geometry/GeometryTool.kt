/*
 * Provides the base for a geometry tool that can be dragged, rotated and resized on a
 * GeometryToolLayout. onTouchEvent first lets a subclass claim an event through clickAction and
 * set isPulling or isRotating; otherwise a down inside mRect starts a move. Move events then shift
 * mLocation, add to mRotateAngle or change currentLength, report the change through
 * parent.dispatchChange, and invalidate the layout. Drawing translates by mLocation and rotates
 * about mPivot, so drawContent, mRect and contains all work in unrotated local coordinates.
 * attachToLayout must run before the length setters or parentLayout are used, because they
 * dereference parent with !!.
 */
package ai.velmerel.kit.data.doodle.geometry

import ai.velmerel.kit.data.doodle.geometry.utils.DoodlePaint
import ai.velmerel.kit.data.doodle.geometry.utils.MeasureUtils
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.view.MotionEvent
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

/**
 * 自定义工具
 */
abstract class GeometryTool {

  /**
   * 父类视图
   */
  var parent: GeometryToolLayout? = null

  /**
   * 工具标示
   */
  internal var mToolKey = -1

  /**
   * 位置,本地坐标，用于平移绘制画布
   */
  internal val mLocation: PointF = PointF()

  /**
   * 画布坐标
   */
  val mPivot: PointF = PointF(0f, 0f)

  /**
   * 工具角度
   */
  var mRotateAngle = 0f

  /**
   * 展示角度
   */
  var mValueText = ""

  /**
   * 初始化标示
   */
  var isReady = false

  /**
   * 当前可视边界
   */
  val mRect: RectF = RectF()


  /**
   * 滑动最小单位长度，对应像素长度
   */
  open var normMinSlideLength = 10f

  /**
   * 滑动最大单位长度，对应像素长度
   */
  open var normMaxSlideLength = 10f

  /**
   * 滑动基准长度
   */
  open var normBaseSlideLength = 0f

  open var minToolLength: Int = 50
    set(value) {
      field = value
      // Stores the pixel length of value millimetres; for example, if getNormOneMm() returns 4, a
      // value of 50 gives 200.
      normMinSlideLength = parentLayout.unificationConvert.getNormOneMm() * value
    }

  /**
   * 当前工具长度(单位mm)
   */
  open var currentLength: Int = 100
    set(value) {
      // Clamps to the range minToolLength..maxToolLength; with 50..200, setting 250 stores 200 and
      // setting 30 stores 50.
      field = if (value > maxToolLength) {
        maxToolLength
      } else if (value < minToolLength) {
        minToolLength
      } else {
        value
      }
      normBaseSlideLength = parentLayout.unificationConvert.getNormOneMm() * field
      // Re-applies the current location so that subclass overrides of setLocation can reposition
      // for the new length.
      reCalculate()
    }

  /**
   * 工具最大长度(单位mm)
   */
  open var maxToolLength: Int = 200
    set(value) {
      field = value
      normMaxSlideLength = parentLayout.unificationConvert.getNormOneMm() * value
    }

  /**
   * 是否有效点击
   */
  var hasDown = false

  /**
   * 是否可以移动
   */
  var isMoving = false

  /**
   * 是否可以旋转
   */
  var isRotating = false

  /**
   * 是否可以拉动
   */
  var isPulling = false

  /**
   * 是否可写
   */
  var isWriting = false

  /**
   * 上次拉动距离
   */
  var mLastDistance = 0f

  /**
   * Holds the reference point for the next move delta or rotation angle, and is advanced after
   * every move event.
   */
  val mLastTouchPoint = PointF()

  /**
   * 当前点击点
   */
  val mTouchPoint = PointF()

  /**
   * Scratch point that holds the converted touch in contains.
   */
  var mTemp = PointF()


  /**
   * 获取规格化的大小(将mm单位转换为像素大小)
   */
  fun getNormalSize(x: Float): Float {
    return parentLayout.unificationConvert.getUnionCommSize(x)
  }

  /**
   * 角度归一化后更新展示文字
   */
  fun normalizeRotateAngle() {
    // One wrap suffices for values from onTouchEvent, which keeps mRotateAngle inside (-360, 360);
    // 270 becomes -90 and shows "90°". mRotateAngle itself is left unchanged.
    var angle = mRotateAngle
    if (angle < -180f) {
      angle += 360f
    } else if (angle >= 180f) {
      angle -= 360f
    }
    mValueText = "${-angle.roundToInt()}\u00b0"
  }

  /**
   * 获取布局
   */
  val parentLayout: GeometryToolLayout
    get() = parent!!

  /**
   * 绘制工具内容
   */
  abstract fun drawContent(canvas: Canvas, paint: Paint)

  /**
   * 触碰事件处理
   * @return true 消费事件
   */
  open fun onTouchEvent(event: MotionEvent?): Boolean {
    // Without an event, reports whether a gesture is still in progress.
    if (event == null) {
      return hasDown
    }

    val x = event.x;
    val y = event.y;
    mTouchPoint.set(x, y);
    // A claimed event only records the start state: the distance from the pivot for a pull, or the
    // start point for a rotation.
    if (clickAction(event)) {
      if (isPulling) {
        // The pivot in view coordinates is mPivot plus mLocation, because onDraw translates before
        // rotating about mPivot.
        mLastDistance = MeasureUtils.distanceWithStartPoint(
          mPivot.x + mLocation.x,
          mPivot.y + mLocation.y,
          x,
          y
        ).toFloat()
      } else if (isRotating) {
        mLastTouchPoint.set(x, y)
      }
      hasDown = true;
    } else {
      when (event.action) {
        MotionEvent.ACTION_DOWN -> {
          // Hit-tests in the tool's unrotated local coordinates, so a rotated tool is hit where it
          // is drawn.
          if (contains(x, y)) {
            hasDown = true
            isMoving = true
            mLastTouchPoint.set(x, y)
          }
        }
        MotionEvent.ACTION_MOVE -> {
          if (isMoving) {
            //平移
            val dx = x - mLastTouchPoint.x;
            val dy = y - mLastTouchPoint.y;
            setLocation(mLocation.x + dx, mLocation.y + dy)
            dispatchPosition()
          } else if (isRotating) {
            //旋转
            val angle =
              MeasureUtils.rotationAngleWithCenterI(
                PointF(mPivot.x + mLocation.x, mPivot.y + mLocation.y),
                mLastTouchPoint,
                mTouchPoint
              )
            // A NaN angle is skipped so that it cannot spread into mRotateAngle.
            if (!angle.isNaN()) {
              mRotateAngle += angle.toFloat();
              // The remainder keeps the sign, so mRotateAngle stays inside (-360, 360).
              mRotateAngle %= 360
            }
            normalizeRotateAngle()
            parent?.dispatchChange(this, GeometryToolLayout.OPERATION_ROTATE) {
              it.putFloat("EXTRA_TOOL_ROTATE_ANGLE_VALUE", mRotateAngle)
            }
            parent?.dispatchChange(this, GeometryToolLayout.OPERATION_PROMPT) {
              it.putString("EXTRA_TOOL_PROMPT_TEXT_VALUE", mValueText)
            }
          } else if (isPulling) {
            val distance =
              MeasureUtils.distanceWithStartPoint(
                mPivot.x + mLocation.x,
                mPivot.y + mLocation.y,
                x, y
              )
            // The change is in whole millimetres. mLastDistance advances only by the applied
            // millimetres, so a remainder below one millimetre carries into the next event.
            val diff =
              ((distance - mLastDistance) / parentLayout.unificationConvert.getNormOneMm()).roundToInt()
            // Example: with 4 px per mm, a last distance of 100 and a distance of 110 give
            // round(2.5) = 3, so the length grows by 3 and mLastDistance becomes 112.
            currentLength += diff
            mLastDistance += diff * parentLayout.unificationConvert.getNormOneMm()
            parent?.dispatchChange(this, GeometryToolLayout.OPERATION_ENLARGE) {
              it.putInt("EXTRA_TOOL_BASE_LENGTH_VALUE", currentLength)
            }
          }
          refresh()
          // Advances the reference point so that the next move is measured from this one.
          mLastTouchPoint.set(x, y)
          return hasDown
        }

        // Only isMoving is cleared here; the final movement delta is still applied before it.
        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
          if (isMoving) {
            val dx = x - mLastTouchPoint.x;
            val dy = y - mLastTouchPoint.y;
            setLocation(mLocation.x + dx, mLocation.y + dy)
            dispatchPosition()
            isMoving = false;
          }
          // Consumes the up or cancel that ends a gesture, then clears hasDown so that later
          // events are not consumed.
          if (hasDown) {
            hasDown = false
            return true
          }
        }
      }
    }
    return hasDown
  }

  /**
   * 触发重新计算位置
   */
  open fun reCalculate() {
    setLocation(mLocation.x, mLocation.y)
  }

  /**
   * 子类需要进行的重写，如需对事件进行消费，返回值为true
   */
  open fun clickAction(event: MotionEvent): Boolean {
    return false
  }

  /**
   * 设置基准线长度
   */
  fun setBaseLineWidth(length: Int) {
    currentLength = length
    refresh()
  }

  /**
   * 刷新视图
   */
  fun refresh() {
    parent?.invalidate()
  }

  /**
   * 寻找旋转点后的触碰点
   * @param func 拿到转换后的触碰事件，在参数中进行处理
   */
  fun useEvent(
    x: Float,
    y: Float,
    originEvent: MotionEvent,
    func: (MotionEvent) -> Unit
  ) {
    // Maps the view point by rotating it +mRotateAngle about mPivot and adding mLocation. It then
    // builds an event with the original times, action and meta state, and recycles it after func,
    // so func must not keep it.
    val point = getRawPosition(x, y)
    point.x += mLocation.x
    point.y += mLocation.y
    val transformEvent = MotionEvent.obtain(
      originEvent.downTime,
      originEvent.eventTime,
      originEvent.action,
      point.x,
      point.y,
      originEvent.metaState
    )!!
    func.invoke(transformEvent)
    transformEvent.recycle()
  }

  /**
   * 将视图坐标旋转后映射至源数据坐标
   */
  fun getRawPosition(fx: Float, fy: Float): PointF {
    // Multiples of 360 skip the trigonometry.
    if (mRotateAngle % 360 == 0f) {
      return PointF(fx, fy)
    }
    // Standard 2D rotation about mPivot; with the pivot at (0,0) and an angle of 90, the point
    // (1,0) maps to (0,1).
    val rotateX =
      (fx - mPivot.x) * cos((mRotateAngle * PI / 180).toFloat().toDouble()) -
          (fy - mPivot.y) * sin((mRotateAngle * PI / 180).toFloat().toDouble()) + mPivot.x
    val rotateY =
      (fx - mPivot.x) * sin((mRotateAngle * PI / 180).toFloat().toDouble()) +
          (fy - mPivot.y) * cos((mRotateAngle * PI / 180).toFloat().toDouble()) + mPivot.y

    return PointF(rotateX.toFloat(), rotateY.toFloat())
  }

  /**
   * 触碰事件通知
   */
  internal open fun dispatchPosition() {
    parent?.dispatchChange(this, GeometryToolLayout.OPERATION_MOVE) {
      it.putFloat("EXTRA_TOOL_LOCATION_X_VALUE", mLocation.x)
      it.putFloat("EXTRA_TOOL_LOCATION_Y_VALUE", mLocation.y)
    }
  }

  internal open fun attachToLayout(view: GeometryToolLayout) {
    // Registers the tool in the layout's mTools and sets isReady, which onDraw requires.
    parent = view
    parent!!.mTools.add(this)
    isReady = true
  }

  internal fun detachFromLayout(fromUser: Boolean = true) {
    // Cleared first so that the tool stops drawing. After parent is set to null, parentLayout
    // throws.
    isReady = false
    if (fromUser) {
      parent?.dispatchChange(this, GeometryToolLayout.OPERATION_DESTROY)
    }
    parent!!.mTools.remove(this)
    parent!!.postInvalidate();
    parent = null
  }

  internal open fun setLocation(x: Float, y: Float) {
    mLocation.x = x
    mLocation.y = y
    // The prompt is cleared and dispatched only when it has text, which avoids a notification on
    // every move.
    if (mValueText.isNotEmpty()) {
      mValueText = ""
      parent?.dispatchChange(this, GeometryToolLayout.OPERATION_PROMPT) {
        it.putString("EXTRA_TOOL_PROMPT_TEXT_VALUE", mValueText)
      }
    }
    refresh()
  }

  internal open fun contains(x: Float, y: Float): Boolean {
    // Undoes the translation and the rotation, then tests against mRect in local coordinates.
    mTemp.set(getConvertPoint(x, y))
    return mRect.contains(mTemp.x, mTemp.y)
  }

  /**
   * 坐标转换
   *
   */
  internal open fun getConvertPoint(
    x: Float,
    y: Float, degree: Float = mRotateAngle
  ): PointF {
    val p = PointF(x - mLocation.x, y - mLocation.y)
    return MeasureUtils.rotatePoint(
      p,
      -degree, p.x, p.y, mPivot.x, mPivot.y
    )
  }

  open fun onDraw(canvas: Canvas) {
    if (!isReady) return
    // Save and restore keep the translate and rotate from leaking into other drawing on the
    // canvas.
    val count = canvas.save()

    canvas.translate(mLocation.x, mLocation.y)
    canvas.rotate(mRotateAngle, mPivot.x, mPivot.y)
    // The paint is pooled and recycled right after drawContent, so subclasses must not keep it.
    val paint = DoodlePaint.obtain()
    paint.isAntiAlias = true
    drawContent(canvas, paint)
    paint.recycle()
    canvas.restoreToCount(count)
  }

  open fun setToolLocation(x: Float, y: Float) {
    // Unlike setLocation, this keeps the prompt text, dispatches nothing and bypasses setLocation
    // overrides.
    mLocation.x = x
    mLocation.y = y
    refresh()
  }

  open fun setToolRotate(angle: Float) {
    mRotateAngle = angle
    normalizeRotateAngle()
    refresh()
  }

  fun setToolPromptText(text: String) {
    mValueText = text
    refresh()
  }

  /**
   * 绘制居中文字
   */
  fun drawWordWithCenterGrivity(
    canvas: Canvas,
    string: String,
    centerX: Float,
    centerY: Float,
    paint: Paint
  ) {
    // The baseline is centerY - top/2 - bottom/2; with top -20 and bottom 6 it is centerY + 7,
    // which centres the glyphs vertically. The alignment is reset to LEFT afterwards because the
    // paint is shared.
    val metrics = paint.fontMetricsInt
    paint.textAlign = Paint.Align.CENTER
    canvas.drawText(
      string,
      centerX,
      centerY - metrics.top / 2 - metrics.bottom / 2,
      paint
    )
    paint.textAlign = Paint.Align.LEFT
  }

}
