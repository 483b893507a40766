/*
 * An image view that catches any Exception thrown while the standard ImageView draws and logs it
 * with its stack trace, instead of passing it on to the view framework.
 */
package app.cylania.videoclass.view.shareBrowser;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.cylania.utils.LogUtils;

import unnamed.ReportUtils;

public class SafeImageView extends AppCompatImageView {
    public SafeImageView(Context context) {
        super(context);
    }

    public SafeImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeImageView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Only Exception is caught, so Errors still propagate, and a draw that fails leaves that
        // frame without the image.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            LogUtils.e("SafeImageView", ReportUtils.appendStackTrace(e, new StringBuilder("onDraw e=")));
        }
    }

}
