/*
 * Draws a LinearLayout's children inside a rounded rectangle whose corner radius is radius and
 * whose extent is bounds. onSizeChanged keeps bounds equal to the view's size, and setRadius
 * stores a new radius and asks for a redraw. On API 28 and above the canvas is clipped to the
 * rounded path before the children draw. Below that, the children draw into an offscreen layer and
 * a DST_OUT paint then erases everything outside the path.
 */
package app.cylania.videoclass.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class XLinearLayout extends LinearLayout {
    /**
     * Starts at 0, which gives square corners until setRadius is called.
     */
    public float radius;
    public final Path clipPath;
    public final Paint clipPaint;
    /**
     * Set only in onSizeChanged, so both drawing branches use the size from the latest layout.
     */
    public final RectF bounds;

    public XLinearLayout(Context context) {
        this(context, null);
    }

    public XLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clipPath = new Path();
        clipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bounds = new RectF();
        // DST_OUT clears the destination wherever this paint draws, which is what erases the
        // corners in the older drawing branch.
        clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            canvas.save();
            clipPath.reset();
            clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
            // The clip is set before the children draw so they are confined to it, and restore()
            // drops it so later drawing on the same canvas is not clipped.
            canvas.clipPath(clipPath);
            super.dispatchDraw(canvas);
            canvas.restore();
        } else {
            // The separate layer is what the DST_OUT paint acts on. Only child pixels under the
            // rounded path survive, and whatever was drawn beneath this view is left untouched.
            canvas.saveLayer(bounds, null, Canvas.ALL_SAVE_FLAG);
            super.dispatchDraw(canvas);
            clipPath.reset();
            clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
            // The inverse fill covers everything outside the rounded rectangle, so drawing it with
            // the DST_OUT paint erases only the corners and edges left outside.
            clipPath.setFillType(Path.FillType.INVERSE_WINDING);
            canvas.drawPath(clipPath, clipPaint);
            canvas.restore();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            super.draw(canvas);
        } else {
            super.draw(canvas);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The rectangle runs from the origin to the new width and height, for example 0,0 to
        // 300,120 after a 300 by 120 layout.
        bounds.set(0, 0, w, h);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        // postInvalidate may be called from any thread, and the next draw picks up the new radius.
        postInvalidate();
    }
}
