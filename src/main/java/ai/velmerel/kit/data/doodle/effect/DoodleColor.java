package ai.velmerel.kit.data.doodle.effect;

import ai.velmerel.kit.data.doodle.core.IDoodleColor;
import ai.velmerel.kit.data.doodle.core.IDoodleItem;

import android.graphics.Paint;

import androidx.annotation.ColorInt;

/**
 * A plain colour.
 */
public class DoodleColor implements IDoodleColor {

    @ColorInt
    private final int mColor;

    public DoodleColor(@ColorInt int color) {
        mColor = color;
    }

    @Override
    public void config(IDoodleItem item, Paint paint) {
        paint.setColor(mColor);
    }

    @Override
    public IDoodleColor copy() {
        return new DoodleColor(mColor);
    }

    @Override
    public Integer getColor() {
        return mColor;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DoodleColor)) return false;
        return mColor == ((DoodleColor) o).mColor;
    }

    @Override
    public int hashCode() {
        return mColor;
    }

    @Override
    public String toString() {
        return "DoodleColor(#" + Integer.toHexString(mColor) + ")";
    }
}
