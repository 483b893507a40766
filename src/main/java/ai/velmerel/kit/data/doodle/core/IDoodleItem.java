/*
 * Declares a drawable board item. It draws itself on a Canvas, holds a reference back to its
 * IDoodle, and has its own pen, color and size. Its transform is made of pivot, scale, rotation
 * and a top-left location. Listeners added through addItemListener receive the PROPERTY codes from
 * IDoodleItemListener, and the STATUS codes are the values that the markItemCurType documentation
 * links to this interface.
 */
package ai.velmerel.kit.data.doodle.core;

import android.graphics.Canvas;
import android.graphics.PointF;

import androidx.annotation.Nullable;

/**
 * 可绘制的图像接口
 */
public interface IDoodleItem extends NVIDoodleItem {
    // 绘图条目空闲中
    int STATUS_IDLE = 1;
    // 绘图条目创建中
    int STATUS_CREATING = 2;
    // 绘图条目变更中
    int STATUS_CHANGING = 3;
    // 删除
    int STATUS_DELETE = 4;
    /**
     * The codes from STATUS_IDLE to STATUS_UNDO run from 1 to 7 in sequence, while STATUS_CONFLICT
     * stands apart at 99.
     */
    int STATUS_LOCKED = 5; //锁定
    int STATUS_EDITED = 6; //编辑中
    int STATUS_UNDO = 7;
    int STATUS_CONFLICT = 99; //冲突的item

    void draw(Canvas canvas);

    /**
     * 在上层绘制一次
     * @param canvas   画布
     */
    void drawOnce(Canvas canvas);

    /**
     * 强制在最上层绘制
     *
     * @param canvas 画布
     */
    void drawAtTheTop(Canvas canvas);

    IDoodle getDoodle();

    /**
     * The board reference is nullable, so an item may exist with no board attached.
     */
    void setDoodle(@Nullable IDoodle doodle);

    IDoodlePen getPen();

    void setPen(IDoodlePen pen);

    IDoodleColor getColor();

    void setColor(IDoodleColor color);

    float getSize();

    void setSize(float size);

    float getPivotX();

    void setPivotX(float pivotX);

    float getPivotY();

    void setPivotY(float pivotY);

    float getScale();

    void setScale(float scale);

    float getItemRotate();

    void setItemRotate(float degree);

    /**
     * The location is read as a PointF but written as separate left and top floats.
     */
    PointF getLocation();

    //修改item的左上角位置
    void setLocation(float left, float top);

    /**
     * Registered listeners are passed one of the PROPERTY codes from IDoodleItemListener.
     */
    void addItemListener(IDoodleItemListener listener);

    void removeItemListener(IDoodleItemListener listener);

    /**
     * 创建结束
     */
    void onAdd();

    void onRemove();

    /**
     * 更新尺寸
     */
    void refresh();

    /**
     * 从编辑的文本中恢复
     */
    boolean isChangeRePath();

    /**
     * 当前的item是否需要 剔除画板外的图形
     */
    boolean isNeedClipOutside();

    /**
     * 当前的item是否需要 剔除画板外的图形
     */
    void setNeedClipOutside(boolean needClipOutside);

    //用于编辑画的item
    float getOriginSize();

    void setOriginSize(float originSize);

    /**
     * Whether the item can be picked for editing.
     */
    boolean isDoodleEditable();

}
