package ai.velmerel.kit.data.doodle.core

import android.graphics.Rect

/**
 * 涂鸦元素抽象接口
 *
 */
interface IDoodleSelectableItem:IDoodleItem {

   /**
    * Integer bounds of the item, separate from the float point test in contains().
    */
   fun getBounds(): Rect;

    /**
     * 自身是否可以被缩放
     * @return 如果能，返回true，否则，返回false
     */
    fun canScale(): Boolean

    /**
     * 是否选中
     *
     * @return 如果选中，true
     */
    fun isSelected(): Boolean

    /**
     * 点是否落在元素内
     * @param x
     * @param y
     * @return 点落在元素返回true，否则false
     */
    fun contains(x: Float, y: Float): Boolean



    /**
     * 手指是否触摸在元素控制处
     *
     * @param isStart          控制点
     * @param x                坐标x
     * @param y                坐标y
     */
    fun touchCorner(isStart: Boolean, x: Float, y: Float): Boolean

    /***
     * 设置是否选中
     */
    fun setSelected(isSelected: Boolean);

    /**
     * Selection owner is stored as a Long uid, apart from the isSelected flag.
     */
    fun getSelectedUid():Long;

    fun  setSelectedUid(selectedUid: Long);

    /***
     * 是否是框选
     */
    fun isBoxSelect():Boolean;

    fun setBoxSelect(isBoxSelect: Boolean);

    /***
     * 锁定状态
     */
    fun setLockStatus(lockStatus: Int);
    /**
     * The meaning of each Int lock value is left to implementers.
     */
    fun getLockStatus():Int;

    /***
     * 当前是否在处理移动
     */

    fun isChangingByWho():Int;

}
