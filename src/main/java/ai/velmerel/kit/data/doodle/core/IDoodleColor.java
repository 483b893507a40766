package ai.velmerel.kit.data.doodle.core;

import android.graphics.Paint;

/**
 * 绘制和图形的的颜色主题
 */
public interface IDoodleColor {
    /**
     * 配置paint
     *  @param item     绘制目标
     * @param paint    paint
     */
    void config(IDoodleItem item, Paint paint);

    /**
     * 拷贝当前颜色
     *
     */
    IDoodleColor copy();

    /**
     * Returns a boxed Integer, so callers must allow for null before unboxing to int.
     */
    Integer getColor();
}
