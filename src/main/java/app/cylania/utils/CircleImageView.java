/*
 * Draws the image clipped to a circle. The normal ImageView drawing goes into an offscreen bitmap,
 * and a filled circle is painted into a second bitmap of the same size. DST_IN compositing then
 * keeps only the image pixels that fall inside the circle, and the result is copied to the real
 * canvas. Both bitmaps are created anew on every draw.
 */
package app.cylania.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 自定义圆形头像控件
 */
public class CircleImageView extends ImageView {

    public CircleImageView(Context context){
        super(context);
        new Paint();
    }

    public CircleImageView(Context context, AttributeSet attrs){
        super(context, attrs);
        new Paint();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        new Paint();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // The radius is half the shorter side, so the circle always fits. A 200x120 view gets
        // radius 60, centred at (100, 60).
        int radius = w > h ? h / 2 : w / 2;
        Paint drawPaint = new Paint();
        drawPaint.setAntiAlias(true);
        Bitmap roundBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas roundCanvas = new Canvas(roundBitmap);
        // The image is rendered into roundCanvas rather than canvas so that the mask acts on the
        // image alone.
        super.onDraw(roundCanvas);

        Bitmap mask = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas temp = new Canvas(mask);
        temp.drawCircle(w / 2, h / 2, radius,drawPaint);
        // 先用圆形遮罩裁剪，再绘制到目标画布
        drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        roundCanvas.drawBitmap(mask, 0, 0, drawPaint);
        // The transfer mode is cleared so that the final copy draws normally instead of masking
        // what is already on the destination canvas.
        drawPaint.setXfermode(null);
        canvas.drawBitmap(roundBitmap,0,0,drawPaint);
    }

}
