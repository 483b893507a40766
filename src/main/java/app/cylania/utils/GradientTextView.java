/*
 * Draws the view's text with a two-color linear gradient. The colors live in public fields that
 * the setters fill, and onLayout builds the gradient from those colors and the view's current
 * size. The gradient runs diagonally from the top-left corner to the bottom-right corner and
 * clamps outside that line.
 */
package app.cylania.utils;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class GradientTextView extends AppCompatTextView {
    /**
     * Both colors start at zero, which is fully transparent, so the text is invisible under the
     * gradient until the colors are set before layout.
     */
    public int startColor = 0;
    public int endColor = 0;

    public GradientTextView(Context mContext) {
        super(mContext);
    }

    public GradientTextView(Context mContext, @Nullable AttributeSet mAttributeSet) {
        super(mContext,mAttributeSet);
    }

    public GradientTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getEndColor() {
        return endColor;
    }

    public int getStartColor() {
        return startColor;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The shader is rebuilt only when the bounds changed. A color set after the view is laid
        // out takes effect at the next layout pass whose size or position differs.
        if (changed) {
            getPaint().setShader(
                    new LinearGradient(0, 0, getWidth(), getHeight(), startColor, endColor, Shader.TileMode.CLAMP));
        }
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }

}
