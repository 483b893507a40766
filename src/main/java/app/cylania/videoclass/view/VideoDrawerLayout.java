/*
 * A DrawerLayout that always measures itself at exactly the size its parent offers, never
 * intercepts touches from its children, and logs down, up and move events before handing them to
 * DrawerLayout.
 */
package app.cylania.videoclass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import app.cylania.utils.LogUtils;

public class VideoDrawerLayout extends DrawerLayout {
    public final String logTag = "VideoDrawerLayout";
    public VideoDrawerLayout(@NonNull Context context) {
        super(context, null);
    }

    public VideoDrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoDrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // DrawerLayout needs EXACTLY specs on both axes. Keeping only the size means a
        // wrap_content or unspecified parent spec is measured as that exact size instead.
        final int makeMeasureSpecWid = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
        final int makeMeasureSpecHei = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY);
        try{
            super.onMeasure(makeMeasureSpecWid, makeMeasureSpecHei);
        }catch (Exception exe){
            exe.getMessage();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false lets children keep every gesture they consume; the drawer only sees
        // touches that reach its own onTouchEvent.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is compared unmasked, so pointer-down and pointer-up events of extra fingers
        // match no case and are not logged.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtils.i(logTag, "onTouchEvent::ACTION_DOWN-------------->");
                break;
            case MotionEvent.ACTION_UP:
                LogUtils.i(logTag, "onTouchEvent::ACTION_UP-------------->");
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtils.i(logTag, "onTouchEvent::ACTION_MOVE-------------->");
                break;
        }
        return super.onTouchEvent(event);
    }
}
