/*
 * Sets up the Paint for each item and draws helpers for the board; copy returns a separate pen.
 */
package ai.velmerel.kit.data.doodle.core;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 画笔：通用或者特殊的绘画规则
 */
public interface IDoodlePen {

    void drawHelpers(Canvas canvas, IDoodle doodle);

    void config(IDoodleItem item, Paint paint);

    /**
     * 拷贝当前画笔
     *
     */
    IDoodlePen copy();

}
