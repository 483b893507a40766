/*
 * Text item on a doodle canvas that can be rotated, hit-tested, selected and synced. setText
 * builds a DynamicLayout from the current paint, and resetBounds turns that layout into the local
 * rectangle mRect, which hit-testing, the selection frame and the absolute and sync rectangles all
 * use. setSize must come before setText for a size change to reach the layout. The item only gets
 * bounds once setText has run, because the constructor stores the text without building a layout.
 * done closes an edit: while the item is new it cancels an empty creation, and after that it
 * deletes an empty item or reports the finished change.
 */
package ai.velmerel.kit.data.doodle.items;

import ai.velmerel.kit.data.doodle.DoodleView;
import ai.velmerel.kit.data.doodle.SyncDoodleBean;
import ai.velmerel.kit.data.doodle.YCKDoodleGenerate;
import ai.velmerel.kit.data.doodle.core.IDoodle;
import ai.velmerel.kit.data.doodle.core.IDoodleColor;
import ai.velmerel.kit.data.doodle.effect.DoodlePen;
import ai.velmerel.kit.data.doodle.items.abs.DoodleRotatableItemBase;
import ai.velmerel.kit.data.doodle.utils.DrawUtil;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.TextPaint;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

/**
 * 文字涂鸦项
 */
public class DoodleTextOrigin extends DoodleRotatableItemBase {
    /**
     * Local bounds relative to location: left and top come from the first line, right is the
     * widest line and bottom is the last line's bottom.
     */
    private Rect mRect = new Rect(); // 字体边界
    // 画笔
    private final TextPaint mPaint = new TextPaint();
    private String mText;
    private Rect mTmpRect = new Rect();
    private IDoodleColor color;// 颜色
    private float size;// 在图片中的大小
    private PointF mTemp = new PointF();
    /**
     * Built only in setText; while it is null, resetBounds leaves mRect unchanged.
     */
    private volatile DynamicLayout dynamicLayout;
    private boolean createState = true;//默认新建状态
    /**
     * Widest line right edge seen so far; resetBounds only raises it, and only setSize sets it
     * back to 0.
     */
    private float maxw = 0;

    private DashPathEffect dashPathEffect;
    private Paint paint = new Paint();
    /**
     * Unscaled text size, kept so rePath can derive the size again for a new canvas width.
     */
    private float originSize;
    /**
     *
     * @param doodle
     * @param text 文字内容
     * @param textSize
     * @param size
     * @param color
     * @param x  在draw 视图中的x
     * @param y  在draw 视图中的y
     */
    public DoodleTextOrigin(@NonNull IDoodle doodle, String text, float textSize, float size, @NonNull IDoodleColor color, float x, float y) {
        // The item starts rotated by the negative of the doodle's current rotation.
        super(doodle,-doodle.getDoodleRotation(), x, y);
        this.originSize = textSize;
        setPen(DoodlePen.TEXT);
        mText = text;
        // dynamicLayout is still null here, so this sets the paint text size without changing the
        // bounds.
        setSize(size);// 里面包含resetBounds
        setColor(color);
        location.x=x;
        location.y=y;
        mPaint.setStyle(Paint.Style.FILL);
        if(doodle instanceof DoodleView){
            DoodleView doodleView = (DoodleView) doodle;
            if(doodleView.getTypeface()!=null){
                mPaint.setTypeface(doodleView.getTypeface());
            }
        }
        // Dash pattern used only for the selection frame drawn in doDrawAtTheTop.
        dashPathEffect = new DashPathEffect(new float[]{10,20,30,10},0);
    }

    /**
     * Undoes the translation and then the rotation, so the touch point is in the same unrotated
     * local space as mRect.
     */
    @Override
    public boolean contains(float x, float y) {

        // 坐标转换 平移
        x -= location.x;
        y -= location.y;

        // 逆时针旋转处理后的坐标点
        mTemp = DrawUtil.rotatePoint(
                mTemp,
                (int) -getItemRotate(),
                x,
                y,
                getPivotX() - getLocation().x,
                getPivotY() - getLocation().y
        );


        // 判断点击坐标在DoodleText的矩形里面，就认为点击上了
        mTmpRect.set(mRect);
        // Pads each side by three unit sizes so small text is easier to hit; with a unit size of 2
        // the box grows by 6 on every side.
        float sizeUint = getDoodle().getUnitSize();
        mTmpRect.left -= sizeUint * 3;
        mTmpRect.top -= sizeUint * 3;
        mTmpRect.right += sizeUint * 3;
        mTmpRect.bottom += sizeUint * 3;

        // Coordinates are cut to int before the test, so fractional points round toward zero.
        return mTmpRect.contains((int) mTemp.x, (int) mTemp.y);
    }

    public void created(){
        createState = false;
    }

    /**
     * Draws no content; text content is not drawn in this method or in draw.
     */
    @Override
    public void doDraw(Canvas canvas) {
        canvas.save();
        canvas.restore();
    }

    @Override
    public void doDrawAtTheTop(Canvas canvas) {
        // The dashed frame is drawn only while the item is selected, using the same padded box as
        // contains.
        if (!isSelected()) {
            return;
        }
        canvas.save();
        mTmpRect.set(mRect);
        float sizeUint = getDoodle().getUnitSize();
        mTmpRect.left -= sizeUint * 3;
        mTmpRect.top -= sizeUint * 3;
        mTmpRect.right += sizeUint * 3;
        mTmpRect.bottom += sizeUint * 3;
        paint.setPathEffect(dashPathEffect);
        paint.setStrokeWidth(1);
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        canvas.drawRect(mTmpRect ,paint);
        canvas.restore();
    }

    public boolean isCreateState(){
        return createState;
    }

    /**
     * Reports the finished drawing first, then sends a command based on whether the item is new
     * and whether its text is empty, then always leaves the creation state and clears the active
     * text.
     */
    public void done() {
        DoodleView doodleView = (DoodleView) getDoodle();
        doodleView.notifyItemFinishedDrawing(this);
        if(createState){
            // 新建阶段文字为空时取消创建
            doodleView.sendCommand(getText().isEmpty() ? YCKDoodleGenerate.gCancelCreate(doodleView,this) : null);
        }else{
            // The same single-item list is passed on as the changed elements.
            ArrayList list= new ArrayList<>();
            list.add(this);
            if(getText().isEmpty()){
                doodleView.removeItem(this);
                doodleView.sendCommand( YCKDoodleGenerate.gDeleteItem(doodleView, CollectionsKt.listOf(this)));
            }else{
                doodleView.sendCommand( YCKDoodleGenerate.gElementChangeEnd(doodleView,false,list));
            }
        }
        createState = false;
        doodleView.setActiveTextNull();
    }

    @Override
    public void draw(Canvas canvas) {
        drawBefore(canvas);
        // Restoring to the saved count undoes the translation even if doDraw saves without
        // restoring.
        int saveCount = canvas.save();
        canvas.translate(location.x, location.y);
        doDraw(canvas);
        canvas.restoreToCount(saveCount);
        drawAfter(canvas);
    }

    @Override
    public void drawAtTheTop(Canvas canvas) {
        int saveCount = canvas.save();
        canvas.translate(location.x, location.y);
        doDrawAtTheTop(canvas);
        canvas.restoreToCount(saveCount);
    }

    /**
     * Declared here but set up before any constructor body runs; it is still null while the
     * superclass constructor runs.
     */
    private PointF location = new PointF();
    private Rect rect = new Rect();
    /**
     * Reuses one Rect, so each call overwrites the object returned by the last call; callers that
     * keep it must copy it.
     */
    @Override
    public Rect getAbsoluteRect() {
        // 最终的平移
        float left = location.x;
        float top = location.y;

        rect.setEmpty();
        rect.left = (int) (mRect.left + left);
        rect.right = (int) (mRect.right + left);
        rect.top = (int) (mRect.top + top);
        rect.bottom = (int) (mRect.bottom + top);
        return rect;
    }

    @Override
    public Rect getBounds() {
        return mRect;
    }

    @Override
    public IDoodleColor getColor() {
        return color;
    }

    @Override
    public PointF getLocation() {
        return location;
    }

    @Override
    public Rect getRelativeRect() {
        return mRect;
    }

    @Override
    public float getSize() {
        return size;
    }

    @Override
    public SyncDoodleBean getSyncDoodleBean(){
        // Offsets and sizes are passed through the doodle's conversion methods before they are
        // stored in the bean.
        DoodleView doodleView = (DoodleView) getDoodle();
        SyncDoodleBean syncDoodleBean = super.getSyncDoodleBean();
        syncDoodleBean.setColor(getColor().getColor());
        syncDoodleBean.setCmdType(110);
        Rect rect = getAbsoluteRect();
        PointF locationPoint =getLocation();
        PointF rotateLocationPoint =getOriginLocation();
        // Ox and Oy carry how far the current location has moved from the origin location; for
        // example location (120, 80) and origin (100, 50) give an offset of (20, 30).
        float offsetX = locationPoint.x - rotateLocationPoint.x;
        float offsetY = locationPoint.y - rotateLocationPoint.y;
        syncDoodleBean.setOx(doodleView.getUnionCommX(offsetX));
        syncDoodleBean.setOy(doodleView.getUnionCommY(offsetY));
        syncDoodleBean.setRx(doodleView.getUnionCommX(rotateLocationPoint.x));
        syncDoodleBean.setRy(doodleView.getUnionCommY(rotateLocationPoint.y));
        syncDoodleBean.setRw(doodleView.getUnionCommX(rect.right -rect.left));
        syncDoodleBean.setRh(doodleView.getUnionCommY(rect.bottom -rect.top));
        return syncDoodleBean;
    }
    @Override
    public Object getExtract() {
        return null;
    }


    // 返回文本内容
    public String getText() {
        return mText;
    }


    /**
     * Scales positions by the ratio of new width to old width, so an x of 200 on a width of 1000
     * becomes 100 on a width of 500, then derives the size again from the unscaled text size.
     */
    @Override
    public void rePath() {
        float olddoodleWidth = doodleWidth;
        float newDoodleWidth = getDoodle().getUnificationWidth();

        getOriginLocation().x = getOriginLocation().x / olddoodleWidth * newDoodleWidth;
        getOriginLocation().y = getOriginLocation().y / olddoodleWidth * newDoodleWidth;

        location.x = location.x / olddoodleWidth * newDoodleWidth;
        location.y = location.y / olddoodleWidth * newDoodleWidth;

        doodleWidth = newDoodleWidth;
        setSize(DrawUtil.getYCKUniteSize(originSize,newDoodleWidth));
    }

    @Override
    public void resetBounds( Rect bounds) {
        // Bounds are only recomputed when called with null; a non-null argument is ignored.
        if (bounds != null) {
            return;
        }
        if (dynamicLayout == null) {
            return;
        }
        int lineCount = dynamicLayout.getLineCount();
        mRect.top = dynamicLayout.getLineTop(0);
        mRect.left = (int) dynamicLayout.getLineLeft(0);
        // Takes the widest line, so lines whose right edges are 40, 65 and 50 give a right bound
        // of 65.
        for(int i = 0;i<lineCount;i++){
            float tmp = dynamicLayout.getLineRight(i);
            if(tmp > maxw)
            {
                maxw = tmp;
            }
        }
        mRect.right = (int) maxw;
        mRect.bottom = dynamicLayout.getLineBottom(lineCount - 1);
    }

    @Override
    public void resetBoundsScaled( Rect bound){
    }

    @Override
    public void setColor(@NonNull IDoodleColor color) {
        this.color = color;
        mPaint.setColor(color.getColor());
    }

    @Override
    public void setLocation(float x, float y) {
        // The null check lets this override run while the superclass constructor is still running,
        // before location exists.
        if (location != null) {
            location.x = x;
            location.y = y;

            getDoodle().refreshAll();
        }
    }

    @Override
    public void setSize(float size) {
        this.size = size;
        maxw = 0;
        mPaint.setTextSize(this.size);
        resetBounds(null);
    }

    public void setText(String text) {
        setText(text, true);
    }


    /**
     * The layout width is the measured width of the whole text, with line spacing multiplied by
     * 1.5 and nothing added; the scaled flag is not read.
     */
    public void setText(String text, boolean scaled) {
        mText = text;
        dynamicLayout = new DynamicLayout(mText, mPaint, (int) mPaint.measureText(mText), Layout.Alignment.ALIGN_NORMAL, 1.5f, .0f, false);
        resetBounds(null);
        if(getDoodle()!=null){
            getDoodle().refreshAll();
        }
    }
}
