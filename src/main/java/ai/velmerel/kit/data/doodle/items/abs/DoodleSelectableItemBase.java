package ai.velmerel.kit.data.doodle.items.abs;

import ai.velmerel.kit.data.doodle.DoodleSetting;
import ai.velmerel.kit.data.doodle.InternalProvider;
import ai.velmerel.kit.data.doodle.SyncDoodleBean;
import ai.velmerel.kit.data.doodle.core.IDoodle;
import ai.velmerel.kit.data.doodle.core.IDoodleSelectableItem;
import ai.velmerel.kit.data.doodle.utils.DrawUtil;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * An item that can be selected, moved, scaled and rotated. Its bounds (getBounds) are in its own
 * coordinates, with the location as origin.
 */
public abstract class DoodleSelectableItemBase extends DoodleItemBase implements IDoodleSelectableItem {

    private Rect mRect = new Rect();
    private Rect mRotatedRect = new Rect();
    private Rect mAbsoluteRect = new Rect();
    private PointF mTempPoint = new PointF();
    private final Paint mBorderPaint = new Paint();
    private boolean mIsSelected = false;
    private boolean mIsBoxSelect = false;
    private boolean mIsMoving = false;
    private long mSelectedUid = 0L;
    private int mLockStatus = 0;
    private float mMinScale = 0.1f;
    private float mMaxScale = 10f;

    public DoodleSelectableItemBase(IDoodle doodle, int itemRotate, float x, float y) {
        super(doodle);
        setItemRotate(itemRotate);
        setLocation(x, y);
    }

    // <editor-fold desc="bounds">

    @Override
    public Rect getBounds() {
        return mRect;
    }

    /**
     * Recomputes the bounds of the item.
     */
    public void resetBounds() {
        resetBounds(mRect);
    }

    /**
     * Writes the bounds of the content, in the item's own coordinates, into rect. By default the
     * relative rect.
     */
    public void resetBounds(Rect rect) {
        if (rect == null) return;
        Rect relative = getRelativeRect();
        if (relative != rect && relative != null) {
            rect.set(relative);
        }
    }

    public void resetBoundsScaled() {
        resetBoundsScaled(mRect);
    }

    /**
     * The bounds, scaled around the pivot.
     */
    public void resetBoundsScaled(Rect rect) {
        if (rect == null) return;
        resetBounds(rect);
        PointF location = getLocation();
        DrawUtil.scaleRect(rect, getScale(), getPivotX() - location.x, getPivotY() - location.y);
    }

    /**
     * The bounds in board coordinates after scale and rotation.
     */
    public void resetRotatedBounds(Rect rect) {
        Rect relative = getRelativeRect();
        rect.set(relative == null ? mRect : relative);
        PointF location = getLocation();
        DrawUtil.scaleRect(rect, getScale(), getPivotX() - location.x, getPivotY() - location.y);
        rect.offset((int) location.x, (int) location.y);
        RectF mapped = new RectF(rect);
        getMatrix().mapRect(mapped);
        rect.set((int) Math.floor(mapped.left), (int) Math.floor(mapped.top), (int) Math.ceil(mapped.right), (int) Math.ceil(mapped.bottom));
    }

    @Override
    public Rect getRotatedRect() {
        resetRotatedBounds(mRotatedRect);
        return mRotatedRect;
    }

    @Override
    public Rect getRelativeRect() {
        return mRect;
    }

    /**
     * The relative rect moved to the location. The same Rect is returned on each call.
     */
    @Override
    public Rect getAbsoluteRect() {
        mAbsoluteRect.set(getRelativeRect());
        PointF location = getLocation();
        mAbsoluteRect.offset((int) location.x, (int) location.y);
        return mAbsoluteRect;
    }

    @Override
    public void refresh() {
        resetBounds(mRect);
        super.refresh();
    }

    // </editor-fold>

    // <editor-fold desc="hit test">

    /**
     * Margin around the bounds that still counts as a hit: half the stroke in intersect mode,
     * otherwise 3 unit sizes.
     */
    protected float getTouchPadding() {
        IDoodle doodle = getDoodle();
        if (doodle == null) return 0f;
        DoodleSetting settings = doodle.settings();
        if (settings != null && settings.isIntersects()) {
            return getSize() / 2f;
        }
        return 3 * doodle.getUnitSize();
    }

    /**
     * The point is turned back by the item rotation around the pivot and tested against the
     * scaled bounds plus the touch padding.
     */
    @Override
    public boolean contains(float x, float y) {
        PointF location = getLocation();
        float px = getPivotX() - location.x;
        float py = getPivotY() - location.y;
        mTempPoint = DrawUtil.rotatePoint(mTempPoint, -getItemRotate(), x - location.x, y - location.y, px, py);
        Rect rect = new Rect(getBounds());
        DrawUtil.scaleRect(rect, getScale(), px, py);
        float padding = getTouchPadding();
        RectF hit = new RectF(rect.left - padding, rect.top - padding, rect.right + padding, rect.bottom + padding);
        return hit.contains(mTempPoint.x, mTempPoint.y);
    }

    @Override
    public boolean canScale() {
        return false;
    }

    /**
     * Items have no corner handle unless a subclass gives them one.
     */
    @Override
    public boolean touchCorner(boolean isStart, float x, float y) {
        return false;
    }

    // </editor-fold>

    // <editor-fold desc="selection">

    @Override
    public boolean isSelected() {
        return mIsSelected;
    }

    @Override
    public void setSelected(boolean isSelected) {
        mIsSelected = isSelected;
        if (!isSelected) {
            mIsMoving = false;
        }
    }

    @Override
    public long getSelectedUid() {
        return mSelectedUid;
    }

    @Override
    public void setSelectedUid(long selectedUid) {
        mSelectedUid = selectedUid;
    }

    @Override
    public boolean isBoxSelect() {
        return mIsBoxSelect;
    }

    @Override
    public void setBoxSelect(boolean isBoxSelect) {
        mIsBoxSelect = isBoxSelect;
    }

    @Override
    public void setLockStatus(int lockStatus) {
        mLockStatus = lockStatus;
    }

    @Override
    public int getLockStatus() {
        return mLockStatus;
    }

    /**
     * 0 when nobody holds the item, 1 when this user does, 2 when another user does.
     */
    @Override
    public int isChangingByWho() {
        if (!mIsSelected && !mIsBoxSelect) return 0;
        if (mSelectedUid == 0L || mSelectedUid == InternalProvider.getSelfUid()) return 1;
        return 2;
    }

    public boolean isMoving() {
        return mIsMoving;
    }

    public void setMoving(boolean moving) {
        mIsMoving = moving;
    }

    // </editor-fold>

    // <editor-fold desc="scale">

    public float getMinScale() {
        return mMinScale;
    }

    public float getMaxScale() {
        return mMaxScale;
    }

    /**
     * @param apply whether the current scale is clamped to the new limit at once
     */
    public void setMinScale(float minScale, boolean apply) {
        mMinScale = minScale;
        if (apply && getScale() < minScale) {
            setScale(minScale);
        }
    }

    public void setMaxScale(float maxScale, boolean apply) {
        mMaxScale = maxScale;
        if (apply && getScale() > maxScale) {
            setScale(maxScale);
        }
    }

    /**
     * The scale is kept between the minimum and the maximum scale.
     */
    @Override
    public void setScale(float scale) {
        if (scale < mMinScale) {
            scale = mMinScale;
        } else if (scale > mMaxScale) {
            scale = mMaxScale;
        }
        super.setScale(scale);
        // the rect is not there yet while the constructor runs
        if (mRect != null) {
            resetBounds(mRect);
        }
    }

    // </editor-fold>

    // <editor-fold desc="frame">

    /**
     * Sets the paint to the frame colour and width of the board settings.
     */
    public void getBorderColor(Paint paint) {
        IDoodle doodle = getDoodle();
        DoodleSetting settings = doodle == null ? null : doodle.settings();
        if (settings != null) {
            paint.setColor(settings.getBorderColor());
            paint.setStrokeWidth(Math.max(1f, settings.getBorderSize() * doodle.getUnitSize()));
        }
    }

    /**
     * Draws the selection frame around rect.
     */
    public void drawBoundsWithRect(Canvas canvas, Rect rect) {
        mBorderPaint.reset();
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        getBorderColor(mBorderPaint);
        float padding = getTouchPadding();
        canvas.drawRect(rect.left - padding, rect.top - padding, rect.right + padding, rect.bottom + padding, mBorderPaint);
    }

    /**
     * The frame around the bounds, while the item is selected and held by nobody else.
     */
    @Override
    public void doDrawAtTheTop(Canvas canvas) {
        if ((isSelected() || isBoxSelect()) && isChangingByWho() < 2) {
            drawBoundsWithRect(canvas, getBounds());
        }
    }

    // </editor-fold>

    @Override
    public SyncDoodleBean getSyncDoodleBean() {
        SyncDoodleBean bean = super.getSyncDoodleBean();
        bean.setSelected(mIsSelected);
        bean.setSelectedUid(mSelectedUid);
        bean.setLockStatus(mLockStatus);
        return bean;
    }

    @Override
    public ai.velmerel.kit.data.doodle.core.IDoodleItem copy() {
        DoodleSelectableItemBase item = (DoodleSelectableItemBase) super.copy();
        item.mRect = new Rect(mRect);
        item.mRotatedRect = new Rect();
        item.mAbsoluteRect = new Rect();
        item.mTempPoint = new PointF();
        return item;
    }
}
