/*
 * Holds the non-visual side of an item: sync data, owner id and timestamp, numeric and union ids,
 * start point, matrix, bounding rectangles, geometry tests and lifecycle hooks such as
 * forceEndCreate, onDeleted and rePath. IDoodleItem extends this interface, so every board item
 * also carries these methods. There are three bounding rectangles: relative, rotated and absolute.
 * The rotated one encloses the rotated content.
 */
package ai.velmerel.kit.data.doodle.core;

import ai.velmerel.kit.data.doodle.SyncDoodleBean;
import ai.velmerel.kit.data.doodle.items.DoodleMultiItem;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;

import androidx.annotation.Nullable;

/**
 * 矩阵，状态，绘制方法。所有的矩阵计算，几何图形检查方法
 * ！没有其他，不要添加多余的继承
 */
public interface NVIDoodleItem {
    //sock
    SyncDoodleBean getSyncDoodleBean();
    /**
     * The owner id and timestamp are longs, separate from the int id returned by getId.
     */
    long getBelongId();
    void setBelongId(long belongId);
    long getTimeStamp();
    void setTimeStamp(long timeStamp);

    boolean canDrawOnCanvas();

    /**
     * 标记绘制的item类型
     *
     * @param type {@link IDoodleItem}
     */
    void markItemCurType(int type);

    /**
     * 画一些其他需要删除的item
     *
     * @param canvas 目标画布
     */
    void drawOther(Canvas canvas);

    /**
     * 强制结束创建，停止更新状态。例如DoodlePen#Line
     */
    void forceEndCreate();

    /**
     * The start point is set as one pair but read back through two separate getters.
     */
    void setStartXY(float x, float y);

    float getStartX();

    float getStartY();

    void setId(int id);

    int getId();

    /**
     * 重绘全尺寸
     *
     * @param size
     */
    void changeRePath(float size);

    /**
     * 绘制的方式：页面ROI坐标，原始ROI坐标
     *
     * @return 页面：1 原始ROI：2
     */
    int getItemDrawType();

    /**
     * The origin location may be null, so callers have to handle a missing value.
     */
    @Nullable
    PointF getOriginLocation();

    void setOriginLocation(PointF originLocation);

    /**
     * 获得const矩阵再进行旋转、平移，拖动等操作
     */

    Matrix getMatrix();

    Rect getRelativeRect();

    /**
     * @return 获取已经旋转过的contains的外包络矩形
     */
    Rect getRotatedRect();

    /**
     * This is the third bounding rectangle, alongside getRelativeRect and getRotatedRect.
     */
    Rect getAbsoluteRect();

    /**
     * 判断item是否相交
     */
    boolean intersect(IDoodleItem selectableItem);


    /**
     * One overload tests a rectangle given by its four edges; the other tests another selectable
     * item.
     */
    boolean contains(float left, float top, float right, float bottom);

    boolean contains(IDoodleSelectableItem selectableItem);

    /**
     * copy returns the full IDoodleItem type, even though it is declared on this narrower
     * interface.
     */
    IDoodleItem copy();

    /**
     * 位移该item
     *
     * @param left   左边距离
     * @param top    上边距离
     * @param right  右边距离
     * @param bottom 底边距离
     */
    void changePosition(int left, int top, int right, int bottom);

    /**
     * item经过撤销或者删除不会再绘制
     */
    void onDeleted();

    /**
     * item重新绘制path
     */
    void rePath();

    /**
     * 将item合并转为DoodleMultiItem
     */
    DoodleMultiItem toCombined();

    /**
     * 当前的形状，可以是一切想传递的对象
     */
    Object getExtract();

    String getUnionId();

}
