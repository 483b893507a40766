package ai.velmerel.kit.data.doodle.items.abs;

import ai.velmerel.kit.data.doodle.DoodleView;
import ai.velmerel.kit.data.doodle.SyncDoodleBean;
import ai.velmerel.kit.data.doodle.core.IDoodle;
import ai.velmerel.kit.data.doodle.core.IDoodleColor;
import ai.velmerel.kit.data.doodle.core.IDoodleItem;
import ai.velmerel.kit.data.doodle.core.IDoodleItemListener;
import ai.velmerel.kit.data.doodle.core.IDoodlePen;
import ai.velmerel.kit.data.doodle.core.IDoodleSelectableItem;
import ai.velmerel.kit.data.doodle.items.DoodleMultiItem;
import ai.velmerel.kit.data.doodle.utils.DrawUtil;
import ai.velmerel.kit.data.doodle.utils.math.MatrixTransform;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base of every doodle item: pen, colour and size, the place of the item (location = top-left of
 * its own coordinates, pivot = centre of rotation and scale, both in board coordinates), its
 * identity on the board (id, belongId, timeStamp) and its state (see IDoodleItem.STATUS_*).
 * <p>
 * The item draws in its own coordinates: draw() moves the canvas to the location, rotates and
 * scales it around the pivot (applyCanvas) and calls doDraw().
 */
public abstract class DoodleItemBase implements IDoodleItem, Cloneable {

    private IDoodle mDoodle;
    private IDoodlePen mPen;
    private IDoodleColor mColor;
    private float mSize;
    private float mOriginSize;
    private float mScale = 1f;
    private float mItemRotate;
    private PointF mLocation = new PointF();
    private PointF mOriginLocation;
    private PointF mPivot = new PointF();
    private PointF mStart = new PointF();
    private Matrix mMatrix = new Matrix();
    private List<IDoodleItemListener> mListeners = new ArrayList<>();
    private boolean mNeedClipOutside = true;
    private boolean mChangeRePath = false;
    private int mItemCurType = STATUS_CREATING;
    private int mId = -1;
    private long mBelongId;
    private long mTimeStamp;
    /**
     * Width of the board the coordinates of this item were taken on. rePath/changeRePath scale
     * them to another width.
     */
    protected float doodleWidth;

    public DoodleItemBase(IDoodle doodle) {
        mDoodle = doodle;
        if (doodle != null) {
            doodleWidth = doodle.getUnificationWidth();
        }
        mTimeStamp = System.currentTimeMillis();
    }

    // <editor-fold desc="identity and state">

    /**
     * Key of an item on the board, the same on every side: owner uid and item id.
     */
    public static String getUnionId(long belongId, int id) {
        return belongId + "_" + id;
    }

    @Override
    public String getUnionId() {
        return getUnionId(mBelongId, mId);
    }

    @Override
    public void setId(int id) {
        mId = id;
    }

    @Override
    public int getId() {
        return mId;
    }

    @Override
    public long getBelongId() {
        return mBelongId;
    }

    @Override
    public void setBelongId(long belongId) {
        mBelongId = belongId;
    }

    @Override
    public long getTimeStamp() {
        return mTimeStamp;
    }

    @Override
    public void setTimeStamp(long timeStamp) {
        mTimeStamp = timeStamp;
    }

    @Override
    public void markItemCurType(int type) {
        mItemCurType = type;
    }

    @Override
    public int getItemDrawType() {
        return mItemCurType;
    }

    /**
     * Whether the item can be picked for editing: it stands on the board (idle or being changed),
     * it is not being created, deleted, undone or in conflict.
     */
    public boolean isDoodleEditable() {
        return mItemCurType == STATUS_IDLE || mItemCurType == STATUS_CHANGING;
    }

    @Override
    public void forceEndCreate() {
        if (mItemCurType == STATUS_CREATING) {
            markItemCurType(STATUS_IDLE);
        }
    }

    @Override
    public void onDeleted() {
        markItemCurType(STATUS_DELETE);
    }

    @Override
    public void onAdd() {
        if (mItemCurType == STATUS_DELETE || mItemCurType == STATUS_UNDO) {
            markItemCurType(STATUS_IDLE);
        }
    }

    @Override
    public void onRemove() {
        mListeners.clear();
    }

    // </editor-fold>

    // <editor-fold desc="attributes">

    @Override
    public IDoodle getDoodle() {
        return mDoodle;
    }

    @Override
    public void setDoodle(@Nullable IDoodle doodle) {
        mDoodle = doodle;
    }

    @Override
    public IDoodlePen getPen() {
        return mPen;
    }

    @Override
    public void setPen(IDoodlePen pen) {
        mPen = pen;
    }

    @Override
    public IDoodleColor getColor() {
        return mColor;
    }

    @Override
    public void setColor(IDoodleColor color) {
        mColor = color;
        notifyPropertyChanged(IDoodleItemListener.PROPERTY_COLOR);
    }

    @Override
    public float getSize() {
        return mSize;
    }

    @Override
    public void setSize(float size) {
        mSize = size;
        notifyPropertyChanged(IDoodleItemListener.PROPERTY_SIZE);
    }

    @Override
    public float getOriginSize() {
        return mOriginSize;
    }

    @Override
    public void setOriginSize(float originSize) {
        mOriginSize = originSize;
    }

    @Override
    public float getScale() {
        return mScale;
    }

    @Override
    public void setScale(float scale) {
        mScale = scale;
        onMatrixValueChanged();
        notifyPropertyChanged(IDoodleItemListener.PROPERTY_SCALE);
    }

    @Override
    public float getItemRotate() {
        return mItemRotate;
    }

    @Override
    public void setItemRotate(float degree) {
        mItemRotate = degree;
        onMatrixValueChanged();
        notifyPropertyChanged(IDoodleItemListener.PROPERTY_ROTATE);
    }

    @Override
    public float getPivotX() {
        return mPivot.x;
    }

    @Override
    public void setPivotX(float pivotX) {
        mPivot.x = pivotX;
        onMatrixValueChanged();
        notifyPropertyChanged(IDoodleItemListener.PROPERTY_PIVOT_X);
    }

    @Override
    public float getPivotY() {
        return mPivot.y;
    }

    @Override
    public void setPivotY(float pivotY) {
        mPivot.y = pivotY;
        onMatrixValueChanged();
        notifyPropertyChanged(IDoodleItemListener.PROPERTY_PIVOT_Y);
    }

    /**
     * The pivot itself; setting its x and y moves the centre of rotation.
     */
    public PointF getPivot() {
        return mPivot;
    }

    @Override
    public PointF getLocation() {
        return mLocation;
    }

    /**
     * Moves the item; the pivot moves with it.
     */
    @Override
    public void setLocation(float left, float top) {
        setLocation(left, top, true);
    }

    /**
     * @param changePivot whether the pivot follows the move
     */
    public void setLocation(float left, float top, boolean changePivot) {
        float dx = left - mLocation.x;
        float dy = top - mLocation.y;
        mLocation.x = left;
        mLocation.y = top;
        if (changePivot) {
            mPivot.x += dx;
            mPivot.y += dy;
        }
        onMatrixValueChanged();
        notifyPropertyChanged(IDoodleItemListener.PROPERTY_LOCATION);
    }

    @Nullable
    @Override
    public PointF getOriginLocation() {
        return mOriginLocation;
    }

    @Override
    public void setOriginLocation(PointF originLocation) {
        mOriginLocation = originLocation;
    }

    public void setOriginLocation(float x, float y) {
        if (mOriginLocation == null) {
            mOriginLocation = new PointF(x, y);
        } else {
            mOriginLocation.set(x, y);
        }
    }

    /**
     * Offset of the item from the place it was created at (location - origin location), 0 with no
     * origin.
     */
    public float getOx() {
        return mOriginLocation == null ? 0f : getLocation().x - mOriginLocation.x;
    }

    public float getOy() {
        return mOriginLocation == null ? 0f : getLocation().y - mOriginLocation.y;
    }

    @Override
    public void setStartXY(float x, float y) {
        mStart.set(x, y);
    }

    @Override
    public float getStartX() {
        return mStart.x;
    }

    @Override
    public float getStartY() {
        return mStart.y;
    }

    @Override
    public boolean isNeedClipOutside() {
        return mNeedClipOutside;
    }

    @Override
    public void setNeedClipOutside(boolean needClipOutside) {
        mNeedClipOutside = needClipOutside;
    }

    public float getDoodleWidth() {
        return doodleWidth;
    }

    public void setDoodleWidth(float doodleWidth) {
        this.doodleWidth = doodleWidth;
    }

    @Override
    public boolean isChangeRePath() {
        return mChangeRePath;
    }

    /**
     * Marks that the board width changed and the coordinates must be scaled before the next draw.
     */
    public void setMChangeRePath(boolean changeRePath) {
        mChangeRePath = changeRePath;
    }

    // </editor-fold>

    // <editor-fold desc="listeners">

    @Override
    public void addItemListener(IDoodleItemListener listener) {
        if (listener == null || mListeners.contains(listener)) return;
        mListeners.add(listener);
    }

    @Override
    public void removeItemListener(IDoodleItemListener listener) {
        mListeners.remove(listener);
    }

    protected void notifyPropertyChanged(int property) {
        // the list is empty while a subclass constructor still runs
        if (mListeners == null) return;
        for (IDoodleItemListener listener : new ArrayList<>(mListeners)) {
            listener.onPropertyChanged(property);
        }
    }

    // </editor-fold>

    // <editor-fold desc="matrix">

    /**
     * Called when the location, pivot, rotation or scale changed.
     */
    public void onMatrixValueChanged() {
        if (mMatrix == null) return;
        mMatrix.reset();
        mMatrix.postRotate(mItemRotate, mPivot.x, mPivot.y);
    }

    /**
     * Rotation of the item around its pivot, in board coordinates.
     */
    @Override
    public Matrix getMatrix() {
        onMatrixValueChanged();
        return mMatrix;
    }

    // </editor-fold>

    // <editor-fold desc="drawing">

    /**
     * Moves, rotates and scales the canvas into the item's own coordinates.
     */
    public void applyCanvas(Canvas canvas, boolean isSelected) {
        PointF location = getLocation();
        canvas.translate(location.x, location.y);
        float px = getPivotX() - location.x;
        float py = getPivotY() - location.y;
        canvas.rotate(getItemRotate(), px, py);
        canvas.scale(getScale(), getScale(), px, py);
    }

    @Override
    public void draw(Canvas canvas) {
        drawBefore(canvas);
        int count = canvas.save();
        applyCanvas(canvas, false);
        doDraw(canvas);
        canvas.restoreToCount(count);
        drawAfter(canvas);
    }

    @Override
    public void drawOnce(Canvas canvas) {
        draw(canvas);
    }

    @Override
    public void drawAtTheTop(Canvas canvas) {
        int count = canvas.save();
        applyCanvas(canvas, true);
        doDrawAtTheTop(canvas);
        canvas.restoreToCount(count);
    }

    /**
     * Draws what belongs to the item and is not the item itself, e.g. parts that were cut away
     * and are about to go. Nothing by default.
     */
    @Override
    public void drawOther(Canvas canvas) {
    }

    /**
     * Runs before the item is drawn, in board coordinates.
     */
    public void drawBefore(Canvas canvas) {
    }

    /**
     * Runs after the item is drawn, in board coordinates.
     */
    public void drawAfter(Canvas canvas) {
    }

    /**
     * Draws the item in its own coordinates.
     */
    public abstract void doDraw(Canvas canvas);

    /**
     * Draws the top layer (frames, handles) in the item's own coordinates.
     */
    public void doDrawAtTheTop(Canvas canvas) {
    }

    /**
     * Whether the item lies in the part of the board the view shows.
     */
    @Override
    public boolean canDrawOnCanvas() {
        if (!(mDoodle instanceof DoodleView)) return true;
        DoodleView view = (DoodleView) mDoodle;
        if (view.getViewWidth() == 0 || view.getViewHeight() == 0) return true;
        float left = view.toX(0);
        float top = view.toY(0);
        float right = view.toX(view.getViewWidth());
        float bottom = view.toY(view.getViewHeight());
        Rect rect = getRotatedRect();
        return rect.right >= Math.min(left, right) && rect.left <= Math.max(left, right)
                && rect.bottom >= Math.min(top, bottom) && rect.top <= Math.max(top, bottom);
    }

    @Override
    public void refresh() {
        if (mDoodle != null) {
            mDoodle.refreshAll();
        }
    }

    // </editor-fold>

    // <editor-fold desc="board width">

    /**
     * Scales the coordinates of the item from the width they were taken on to the given width,
     * and the size from the origin size.
     */
    @Override
    public void changeRePath(float width) {
        setMChangeRePath(false);
        scaleTo(width);
    }

    @Override
    public void rePath() {
        if (mDoodle == null) return;
        scaleTo(mDoodle.getUnificationWidth());
    }

    private void scaleTo(float width) {
        float oldWidth = doodleWidth;
        if (oldWidth <= 0 || width <= 0 || oldWidth == width) {
            doodleWidth = width;
            return;
        }
        float ratio = width / oldWidth;
        if (mOriginLocation != null) {
            mOriginLocation.set(mOriginLocation.x * ratio, mOriginLocation.y * ratio);
        }
        float pivotX = getPivotX() * ratio;
        float pivotY = getPivotY() * ratio;
        PointF location = getLocation();
        setLocation(location.x * ratio, location.y * ratio, false);
        setPivotX(pivotX);
        setPivotY(pivotY);
        setSize(mOriginSize > 0 ? DrawUtil.getYCKUniteSize(mOriginSize, width) : getSize() * ratio);
        doodleWidth = width;
    }

    // </editor-fold>

    // <editor-fold desc="geometry">

    @Override
    public boolean intersect(IDoodleItem selectableItem) {
        if (selectableItem == null) return false;
        return Rect.intersects(getRotatedRect(), selectableItem.getRotatedRect());
    }

    @Override
    public boolean contains(IDoodleSelectableItem selectableItem) {
        return selectableItem != null && getRotatedRect().contains(selectableItem.getRotatedRect());
    }

    /**
     * Whether the rect (left, top, right, bottom) meets the item. When right/bottom do not lie
     * beyond left/top they are a width and height around the point (left, top).
     */
    @Override
    public boolean contains(float left, float top, float right, float bottom) {
        Rect rotated = getRotatedRect();
        if (right > left && bottom > top) {
            return rotated.intersects((int) left, (int) top, (int) Math.ceil(right), (int) Math.ceil(bottom));
        }
        float halfW = Math.abs(right) / 2f;
        float halfH = Math.abs(bottom) / 2f;
        return rotated.intersects((int) (left - halfW), (int) (top - halfH), (int) Math.ceil(left + halfW), (int) Math.ceil(top + halfH));
    }

    /**
     * Resizes the item so that its relative bounds become (left, top, right, bottom).
     */
    @Override
    public void changePosition(int left, int top, int right, int bottom) {
        Rect relative = getRelativeRect();
        if (relative == null || relative.width() == 0) return;
        setScale((right - left) / (float) relative.width());
    }

    @Override
    public DoodleMultiItem toCombined() {
        return new DoodleMultiItem(Collections.<IDoodleItem>singletonList(this), mDoodle);
    }

    /**
     * The state of the item as it is sent to a late joiner; subclasses add their own type and
     * geometry.
     */
    @Override
    public SyncDoodleBean getSyncDoodleBean() {
        SyncDoodleBean bean = new SyncDoodleBean();
        if (mDoodle != null) {
            bean.setWbid(mDoodle.getDoodleWbid());
        }
        bean.setEid(mId);
        bean.setUid(mBelongId);
        bean.setTimestamp(mTimeStamp);
        bean.setItemType(mItemCurType);
        bean.setSize((int) mOriginSize);
        if (mColor != null && mColor.getColor() != null) {
            bean.setColor(mColor.getColor());
        }
        if (mDoodle instanceof DoodleView) {
            DoodleView view = (DoodleView) mDoodle;
            bean.setOx(view.getUnionCommX(getOx()));
            bean.setOy(view.getUnionCommY(getOy()));
            bean.setPivot(new Point(view.getUnionCommX(getPivotX() - getOx()), view.getUnionCommY(getPivotY() - getOy())));
        }
        bean.setTransform(MatrixTransform.Companion.build(getMatrix()));
        return bean;
    }

    @Override
    public abstract Object getExtract();

    // </editor-fold>

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * A copy with its own location, pivot and listeners, so moving one does not move the other.
     */
    @Override
    public IDoodleItem copy() {
        try {
            DoodleItemBase item = (DoodleItemBase) clone();
            item.mLocation = new PointF(mLocation.x, mLocation.y);
            item.mPivot = new PointF(mPivot.x, mPivot.y);
            item.mStart = new PointF(mStart.x, mStart.y);
            item.mOriginLocation = mOriginLocation == null ? null : new PointF(mOriginLocation.x, mOriginLocation.y);
            item.mMatrix = new Matrix();
            item.mListeners = new ArrayList<>();
            item.mColor = mColor == null ? null : mColor.copy();
            item.mPen = mPen == null ? null : mPen.copy();
            return item;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return "{id=" + mId + ", belong=" + mBelongId + ", type=" + mItemCurType + ", ts=" + mTimeStamp
                + ", location=" + mLocation + ", pivot=" + mPivot + ", rotate=" + mItemRotate + ", scale=" + mScale + "}";
    }
}
