/*
 * Draws a soft shadow around a rounded rectangle from two cached pieces: a quarter-ring corner
 * path and a top-edge strip, each shaded from the shadow color to a faded end color. draw rotates
 * the canvas around each corner center to reuse both pieces for all four corners and sides.
 * onBoundsChange resets the inner rectangle and marks the path dirty, so draw rebuilds the path
 * and shaders on its next call.
 */
package app.cylania.videoclass.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class ShadowDrawable extends Drawable {
    public final int shadowRadius;
    public final int shadowColor;
    public final int shadowEndColor;
    public final int shadowOffset;

    public final Paint cornerPaint;

    public final Paint edgePaint;

    public final RectF bounds;

    public boolean pathDirty = true;

    public Path shadowPath;

    public ShadowDrawable(int radius, int shadowColor, int shadowOffset) {
        this(radius, shadowColor, 0, shadowOffset);
    }

    public ShadowDrawable(int shadowRadius, int shadowColor, int shadowEndColor,
            int shadowOffset) {
        this.shadowRadius = shadowRadius;
        this.shadowColor = shadowColor;
        // An end color of 0 becomes shadowColor with alpha 0, so the fade keeps the shadow's hue.
        this.shadowEndColor =
                (shadowEndColor == 0)?
                        Color.argb(0, Color.red(shadowColor), Color.green(shadowColor),
                                Color.blue(shadowColor))
                        : shadowEndColor;
        this.shadowOffset = shadowOffset;
        cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        cornerPaint.setStyle(Paint.Style.FILL);
        bounds = new RectF();
        edgePaint = new Paint(cornerPaint);
        edgePaint.setAntiAlias(false);
    }

    @Override
    public void draw(Canvas canvas) {
        // 如果path为脏，重新构建path
        if (pathDirty) {
            RectF rectF =
                    new RectF(-shadowRadius, -shadowRadius, shadowRadius, shadowRadius);
            RectF rectF2 = new RectF(rectF);
            // rectF is the inner corner circle of radius shadowRadius; rectF2 grows it by
            // shadowOffset out to the outer edge of the shadow.
            rectF2.inset(-shadowOffset, -shadowOffset);
            // 判断shadow的path是否为空，是新建，否重置
            if (shadowPath == null) {
                shadowPath = new Path();
            }else {
                shadowPath.reset();
            }
            shadowPath.setFillType(Path.FillType.EVEN_ODD);

            // Traces the band between the two circles from 180 to 270 degrees: out along the x
            // axis, along the outer arc, then back along the inner arc. Example: radius 8 and
            // offset 4 give a quarter ring from 8 to 12.
            shadowPath.moveTo(-shadowRadius, 0);
            shadowPath.rLineTo(-shadowOffset, 0);
            shadowPath.arcTo(rectF2, 180, 90, false);
            shadowPath.arcTo(rectF, 270, -90, false);
            shadowPath.close();

            float totalRadius = shadowRadius + shadowOffset;
            // 四角
            cornerPaint.setShader(new RadialGradient(0, 0, totalRadius,
                    new int[]{shadowColor, shadowColor, shadowEndColor},
                    new float[]{0, (float) shadowRadius / totalRadius,
                            1}, Shader.TileMode.CLAMP));

            // 上下左右
            edgePaint.setShader(new LinearGradient(0, -shadowRadius + shadowOffset, 0,
                    -shadowRadius - shadowOffset,
                    new int[]{shadowColor, shadowColor, shadowEndColor},
                    new float[]{0, .5f, 1f}, Shader.TileMode.CLAMP));
            edgePaint.setAntiAlias(false);
            pathDirty = false;
        }

        if (shadowPath == null){
            pathDirty = true;
            return;
        }

        int saveCount;

        saveCount = canvas.save();
        // The origin moves to the top-left corner center, and the top strip spans the width minus
        // both corner radii. The later blocks rotate by 180, 270 and 90 degrees around the other
        // corner centers, turning the same pieces into the bottom, left and right sides.
        canvas.translate(bounds.left + shadowRadius, bounds.top + shadowRadius);
        canvas.drawPath(shadowPath, cornerPaint);
        canvas.drawRect(0, -shadowRadius - shadowOffset, bounds.width() - 2 * shadowRadius,
                -shadowRadius, edgePaint);
        canvas.restoreToCount(saveCount);

        saveCount = canvas.save();
        canvas.translate(bounds.right - shadowRadius, bounds.bottom - shadowRadius);
        canvas.rotate(180f);
        canvas.drawPath(shadowPath, cornerPaint);
        canvas.drawRect(0, -shadowRadius - shadowOffset, bounds.width() - 2 * shadowRadius,
                -shadowRadius, edgePaint);
        canvas.restoreToCount(saveCount);

        saveCount = canvas.save();
        canvas.translate(bounds.left + shadowRadius, bounds.bottom - shadowRadius);
        canvas.rotate(270f);
        canvas.drawPath(shadowPath, cornerPaint);
        canvas.drawRect(0, -shadowRadius - shadowOffset, bounds.height() - 2 * shadowRadius,
                -shadowRadius, edgePaint);
        canvas.restoreToCount(saveCount);

        saveCount = canvas.save();
        canvas.translate(bounds.right - shadowRadius, bounds.top + shadowRadius);
        canvas.rotate(90f);
        canvas.drawPath(shadowPath, cornerPaint);
        canvas.drawRect(0, -shadowRadius - shadowOffset, bounds.height() - 2 * shadowRadius,
                -shadowRadius, edgePaint);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        // The inner rectangle sits shadowOffset inside the right and bottom edges and shadowOffset
        // from the origin. Bounds 0,0,100,60 with offset 4 give 4,4,96,56, and with radius 8 the
        // shadow reaches back exactly to the drawable edge.
        this.bounds.set(shadowOffset, shadowOffset,
                bounds.right - shadowOffset, bounds.bottom - shadowOffset);
        super.onBoundsChange(bounds);
        pathDirty = true;
    }

    @Override
    public void setAlpha(int alpha) {
        cornerPaint.setAlpha(alpha);
        edgePaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        cornerPaint.setColorFilter(colorFilter);
        edgePaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
