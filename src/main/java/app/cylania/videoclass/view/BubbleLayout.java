/*
 * Draws a speech-bubble background behind its children: a rounded rectangle inset by the padding,
 * plus a small triangular arrow that sits in the padding on one side. The constructor reads
 * colors, shadow, radius, direction and offset from XML attributes and builds the paints.
 * computeDatumPoint fills bubbleRect and the arrow's anchor, datumPoint, from the view size, and
 * onDraw rebuilds the paths from those on each draw. Drawing is off while mIsMySelfBackground is
 * true, which is the default. A caller must first clear it with setDirectionAndOff, then get the
 * anchor computed through setUpdateDatumPoint or a later size change, before anything shows.
 */
package app.cylania.videoclass.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import app.cylania.R;
import app.cylania.utils.LogUtils;
import app.cylania.widget.floatview.utils.DisplayUtils;

//对话气泡布局
public class BubbleLayout extends FrameLayout {
    /**
     * Arrow side codes, matched against direction in both switches and the values the direction
     * attribute is read as.
     */
    public static final int LEFT = 1;
    public static final int TOP = 2;
    public static final int RIGHT = 3;
    public static final int BOTTOM = 4;
    //为 true 时不绘制气泡
    public boolean mIsMySelfBackground = true;
    //气泡的方向
    public int direction = LEFT;
    /**
     * Read only for TOP: Gravity.START puts the arrow near the left edge, and any other value
     * centers it. A change takes effect at the next computeDatumPoint, since setStartDirection
     * only stores it.
     */
    public int startDirection = Gravity.CENTER;
    //绘制气泡实体内容的画笔
    public final Paint fillPaint;
    /**
     * borderPaint, dividerPaint, borderPath and dividerPath are created only when hasBorder is
     * true at construction; turning hasBorder on later leaves them null while onDraw uses them.
     */
    public Paint borderPaint;
    public Paint dividerPaint;
    public boolean hasBorder = false;

    //v提供空间绘制角标的时候的，起始的参考坐标
    public final Point datumPoint;
    public final int cornerRadius;
    public final Path bubblePath;
    public final RectF bubbleRect;
    //参考坐标的位移
    public int offset;

    /**
     * 边框区域的path
     */
    public Path borderPath;

    /**
     * 分割线区域
     */
    public Path dividerPath;


    /**
     * Every attribute read must come before typedArray.recycle. Direction defaults to BOTTOM from
     * the attribute, which overrides the LEFT field initializer.
     */
    public BubbleLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // With COMPLEX_UNIT_PX, applyDimension returns 4 unchanged, so the default shadow is 4 px.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BubbleLayout);
        //填充颜色
        int fillColor = typedArray.getColor(R.styleable.BubbleLayout_background_color, Color.WHITE);
        //阴影颜色
        int shadowColor = typedArray.getColor(R.styleable.BubbleLayout_shadow_color, Color.parseColor("#999999"));
        //阴影大小（阴影颜色的影响范围）
        int shadowSize = typedArray.getDimensionPixelSize(R.styleable.BubbleLayout_shadow_size, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 4, getResources().getDisplayMetrics()));
        //是否绘制边框
        hasBorder = typedArray.getBoolean(R.styleable.BubbleLayout_is_border, false);

        cornerRadius = typedArray.getDimensionPixelSize(R.styleable.BubbleLayout_radius, 0);
        //箭头方向
        direction = typedArray.getInt(R.styleable.BubbleLayout_direction, BOTTOM);
        offset = typedArray.getDimensionPixelOffset(R.styleable.BubbleLayout_offset, 0);

        typedArray.recycle();
        //设置填充色画笔
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);
        //设置阴影
        fillPaint.setShadowLayer(shadowSize, 0, 0, shadowColor);

        if(hasBorder){
            borderPaint = new Paint();
            borderPaint.setAntiAlias(true);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(DisplayUtils.dp2px(context, 1f));
            borderPaint.setColor(context.getColor(R.color.color_636363));

            dividerPaint = new Paint();
            dividerPaint.setAntiAlias(true);
            dividerPaint.setStyle(Paint.Style.STROKE);
            // The divider is 1 px in the fill color; onDraw strokes it over the border along the
            // arrow's base.
            dividerPaint.setStrokeWidth(1);
            dividerPaint.setColor(fillColor);

            borderPath = new Path();
            dividerPath = new Path();
        }

        bubblePath = new Path();
        bubbleRect = new RectF();
        datumPoint = new Point();
        //有这句话，ViewGroup才会调用draw方法，否则不会调用
        setWillNotDraw(false);
        // Software rendering lets the shadow layer on fillPaint show on the drawn path; older
        // hardware-accelerated canvases drew shadow layers only for text.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

    }

    /**
     * bubbleRect becomes the view bounds minus padding. datumPoint becomes a point on the arrow
     * side's edge of that rectangle, at half the view's height or width, then shifted along that
     * edge by offset. Example: w 200, h 100, padding 10, BOTTOM, offset 20 gives bubbleRect
     * (10,10,190,90) and datumPoint (100,90), moved to (120,90). An unknown direction leaves
     * datumPoint as it was.
     */
    public final void computeDatumPoint(int w, int h) {
        bubbleRect.left = getPaddingLeft();
        bubbleRect.top = getPaddingTop();
        bubbleRect.right = w - getPaddingRight();
        bubbleRect.bottom = h - getPaddingBottom();
        switch (direction) {
            case LEFT:
                datumPoint.x = getPaddingLeft();
                datumPoint.y = h / 2;
                break;
            case TOP:
                if (startDirection == Gravity.START) {
                    // Uses the top padding, doubled, as the x distance from the left edge; with
                    // padding 10 the arrow centers at x 20.
                    datumPoint.x = getPaddingTop() * 2;
                } else {
                    datumPoint.x = w / 2;
                }
                LogUtils.i("onSizeChangedmStartDirection=" + startDirection + "mDatumPoint.x =" + datumPoint.x
                        + "getPaddingLeft=" + getPaddingTop());

                datumPoint.y = getPaddingTop();
                break;
            case RIGHT:
                datumPoint.x = w - getPaddingRight();
                datumPoint.y = h / 2;
                break;
            case BOTTOM:
                datumPoint.x = w / 2;
                datumPoint.y = h - getPaddingBottom();
                break;
            default:
                break;
        }
        // LEFT and RIGHT shift the point vertically, TOP and BOTTOM horizontally; a negative
        // offset moves it up or left.
        if (this.offset != 0) {
            switch (direction) {
                case LEFT:
                case RIGHT:
                    datumPoint.y += this.offset;
                    break;
                case TOP:
                case BOTTOM:
                    datumPoint.x += this.offset;
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LogUtils.i("BubbleLayout", "onSizeChanged mOffset=" + offset);
        // While the layout is not drawing its own bubble the anchor is not recomputed, so clearing
        // the flag later needs setUpdateDatumPoint to get valid coordinates.
        if(mIsMySelfBackground){
            return;
        }
        computeDatumPoint(w, h);
    }

    /**
     * Replaces offset and recomputes bubbleRect and datumPoint for the given size without waiting
     * for a layout pass. It does not invalidate, so the change shows at the next draw.
     */
    public void setUpdateDatumPoint(int w, int h, int offest) {
        LogUtils.i("BubbleLayout", "setUpdateDatumPoint w=" + w + "h=" + h);
        this.offset = offest;
        computeDatumPoint(w, h);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mIsMySelfBackground) {
            return;
        }
        // datumPoint starts at (0,0) and is filled only by computeDatumPoint, so this check skips
        // drawing until that has run. It also skips any anchor pushed to 0 or below by a negative
        // offset.
        if (datumPoint.x <= 0 || datumPoint.y <= 0) {
            return;
        }
        switch (direction) {
            case LEFT:
                int paddingLeft = getPaddingLeft();
                // With no padding on the arrow side there is no room for the arrow, and the whole
                // bubble, body included, is skipped.
                if(paddingLeft==0){
                    return;
                }
                bubblePath.reset();
                bubblePath.addRoundRect(bubbleRect, cornerRadius, cornerRadius, Path.Direction.CCW);
                // The arrow is a triangle whose base lies on the rectangle edge and whose tip
                // points outward by half the padding. Integer division makes padding 11 give a
                // half-width of 5. With datumPoint (10,50) and padding 10 the points are (10,45),
                // (5,50), (10,55).
                bubblePath.moveTo(datumPoint.x, datumPoint.y - paddingLeft / 2);
                bubblePath.lineTo(datumPoint.x - paddingLeft / 2, datumPoint.y);
                bubblePath.lineTo(datumPoint.x, datumPoint.y + paddingLeft / 2);
                bubblePath.close();
                canvas.drawPath(bubblePath, fillPaint);

                if (hasBorder) {
                    borderPath.reset();
                    borderPath.addRoundRect(bubbleRect, cornerRadius, cornerRadius, Path.Direction.CCW);
                    borderPath.moveTo(datumPoint.x, datumPoint.y - paddingLeft / 2);
                    borderPath.lineTo(datumPoint.x - paddingLeft / 2, datumPoint.y);
                    borderPath.lineTo(datumPoint.x, datumPoint.y + paddingLeft / 2);
                    borderPath.close();
                    canvas.drawPath(borderPath, borderPaint);


                    // Strokes the arrow's base in the fill color over the border just drawn, so
                    // the outline runs around the arrow instead of across it.
                    dividerPath.reset();
                    dividerPath.moveTo(datumPoint.x, datumPoint.y - paddingLeft / 2);
                    dividerPath.lineTo(datumPoint.x, datumPoint.y + paddingLeft / 2);
                    dividerPath.close();
                    canvas.drawPath(dividerPath, dividerPaint);
                }

                break;
            case TOP:
                int paddingTop = getPaddingTop();
                if(paddingTop==0){
                    return;
                }
                bubblePath.reset();
                bubblePath.addRoundRect(bubbleRect, cornerRadius, cornerRadius, Path.Direction.CCW);
                // Same shape turned upward: the base points sit at x plus or minus half the
                // padding, and the tip is half the padding above.
                bubblePath.moveTo(datumPoint.x + paddingTop / 2, datumPoint.y);
                bubblePath.lineTo(datumPoint.x, datumPoint.y - paddingTop / 2);
                bubblePath.lineTo(datumPoint.x - paddingTop / 2, datumPoint.y);
                bubblePath.close();
                canvas.drawPath(bubblePath, fillPaint);

                if (hasBorder) {

                    borderPath.reset();
                    borderPath.addRoundRect(bubbleRect, cornerRadius, cornerRadius, Path.Direction.CCW);
                    borderPath.moveTo(datumPoint.x + paddingTop / 2, datumPoint.y);
                    borderPath.lineTo(datumPoint.x, datumPoint.y - paddingTop / 2);
                    borderPath.lineTo(datumPoint.x - paddingTop / 2, datumPoint.y);
                    borderPath.close();
                    canvas.drawPath(borderPath, borderPaint);


                    dividerPath.reset();
                    dividerPath.moveTo(datumPoint.x + paddingTop / 2, datumPoint.y);
                    dividerPath.lineTo(datumPoint.x - paddingTop / 2, datumPoint.y);
                    dividerPath.close();

                    canvas.drawPath(dividerPath, dividerPaint);

                }


                break;
            case RIGHT:
                int paddingRight = getPaddingRight();
                if(paddingRight==0){
                    return;
                }
                bubblePath.reset();
                bubblePath.addRoundRect(bubbleRect, cornerRadius, cornerRadius, Path.Direction.CCW);
                // Mirror of LEFT: the tip points right, half the padding past the right edge of
                // bubbleRect.
                bubblePath.moveTo(datumPoint.x, datumPoint.y - paddingRight / 2);
                bubblePath.lineTo(datumPoint.x + paddingRight / 2, datumPoint.y);
                bubblePath.lineTo(datumPoint.x, datumPoint.y + paddingRight / 2);
                bubblePath.close();
                canvas.drawPath(bubblePath, fillPaint);
                if (hasBorder) {
                    borderPath.reset();
                    borderPath.addRoundRect(bubbleRect, cornerRadius, cornerRadius, Path.Direction.CCW);
                    borderPath.moveTo(datumPoint.x, datumPoint.y - paddingRight / 2);
                    borderPath.lineTo(datumPoint.x + paddingRight / 2, datumPoint.y);
                    borderPath.lineTo(datumPoint.x, datumPoint.y + paddingRight / 2);
                    borderPath.close();
                    canvas.drawPath(borderPath, borderPaint);

                    dividerPath.reset();
                    dividerPath.moveTo(datumPoint.x, datumPoint.y - paddingRight / 2);
                    dividerPath.lineTo(datumPoint.x, datumPoint.y + paddingRight / 2);
                    dividerPath.close();

                    canvas.drawPath(dividerPath, dividerPaint);
                }

                break;
            case BOTTOM:
                int paddingBottom = getPaddingBottom();
                if(paddingBottom==0){
                    return;
                }
                bubblePath.reset();
                bubblePath.addRoundRect(bubbleRect, cornerRadius, cornerRadius, Path.Direction.CCW);
                // The tip points down into the bottom padding. With datumPoint (120,90) and
                // padding 10 the points are (125,90), (120,95), (115,90).
                bubblePath.moveTo(datumPoint.x + paddingBottom / 2, datumPoint.y);


                bubblePath.lineTo(datumPoint.x, datumPoint.y + paddingBottom / 2);
                bubblePath.lineTo(datumPoint.x - paddingBottom / 2, datumPoint.y);
                bubblePath.close();
                canvas.drawPath(bubblePath, fillPaint);

                if (hasBorder) {
                    borderPath.reset();
                    borderPath.addRoundRect(bubbleRect, cornerRadius, cornerRadius, Path.Direction.CCW);
                    borderPath.moveTo(datumPoint.x + paddingBottom / 2, datumPoint.y);
                    borderPath.lineTo(datumPoint.x, datumPoint.y + paddingBottom / 2);
                    borderPath.lineTo(datumPoint.x - paddingBottom / 2, datumPoint.y);
                    borderPath.close();
                    canvas.drawPath(borderPath, borderPaint);

                    dividerPath.reset();
                    dividerPath.moveTo(datumPoint.x + paddingBottom / 2, datumPoint.y);
                    dividerPath.lineTo(datumPoint.x - paddingBottom / 2, datumPoint.y);
                    dividerPath.close();
                    canvas.drawPath(dividerPath, dividerPaint);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Sets side, offset and the drawing flag, then invalidates. It does not recompute datumPoint,
     * so a new direction or offset takes effect only after setUpdateDatumPoint or a size change.
     */
    public void setDirectionAndOff(int direction, int off,boolean isMySelfBackground) {
        this.direction = direction;
        this.offset = off;
        this.mIsMySelfBackground = isMySelfBackground;
        LogUtils.i("BubbleLayout", "setDirectionAndOff=" + this.offset);
        invalidate();
    }

    public void setStartDirection(int gravity) {
        this.startDirection = gravity;
    }
}
