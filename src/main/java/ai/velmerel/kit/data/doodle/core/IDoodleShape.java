/*
 * Has the same three methods as IDoodlePen, here configuring paint and drawing helpers for a
 * shape.
 */
package ai.velmerel.kit.data.doodle.core;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 图形：通用或者特殊的绘画规则
 */
public interface IDoodleShape {

    void drawHelpers(Canvas canvas, IDoodle doodle);

    void config(IDoodleItem item, Paint paint);

    /**
     * 拷贝当前图形
     *
     */
    IDoodleShape copy();

}
