/*
 * A floating seat panel that carries a draggable title strip. The constructor adds a
 * FloatTitleLayout. addTopView sizes that strip from the float-layout ClassInfo and gives it a
 * FloatSeatMoveHandler built on this panel as its move callback. setParams sizes and positions the
 * panel itself, and pulls it back up if it would reach below the classroom. Moves made by that
 * pull-back are reported through the result callback, so setOnFloatSeatResultCallback must be
 * called before setParams for the host to hear them. After unBinder the strip is gone, so
 * addTopView and setTitleView must not be called again.
 */
package app.cylania.videoclass.view.calssVideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cylania.utils.LogUtils;
import app.cylania.videoclass.control.classdata.CalculateCourseUtils;
import app.cylania.videoclass.control.classdata.viewInfo.ClassInfo;
import app.cylania.videoclass.view.calssVideo.iml.OnFloatSeatResultCallback;

import unnamed.FloatSeatMoveHandler;

public class FloatSeatLayout extends FrameLayout {

    public FloatTitleLayout titleLayout;
    public boolean mIsDefault = true;

    public FloatSeatLayout(@NonNull Context context) {
        this(context, null);
    }

    public FloatSeatLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatSeatLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // On a newly built view the field is still null at this point, so the title strip is
        // always created and added as the first child.
        if (titleLayout == null) {
            titleLayout = new FloatTitleLayout(context);
            addView(titleLayout);
        }
    }

    public void addTopView() {
        // Puts the strip back at the panel's top-left corner and gives it the float top height
        // from the shared layout info.
        ClassInfo info = CalculateCourseUtils.Companion.getInstance().getFloatLayoutInfo();
        titleLayout.setX(0);
        titleLayout.setY(0);
        titleLayout.setParams(info.getFTopHeight());
        titleLayout.setOnFloatSeatCallback(new FloatSeatMoveHandler(this));
    }

    public void dissmiss() {
        if (titleLayout != null) {
            titleLayout.dismiss();
        }
    }

    public FloatTitleLayout getFloatTitleLayout() {
        return titleLayout;
    }

    public OnFloatSeatResultCallback resultCallback;
    public void setOnFloatSeatResultCallback(OnFloatSeatResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    /**
     * When isDefault is true the panel goes to the configured left and top. Otherwise it keeps its
     * current position and is only moved if its bottom would pass the classroom's bottom edge.
     */
    public void setParams(boolean isDefault) {
        this.mIsDefault = isDefault;
        ClassInfo info = CalculateCourseUtils.Companion.getInstance().getFloatLayoutInfo();
        LayoutParams param = new LayoutParams((int) info.getFLayoutWidth(), (int) info.getFLayoutHeight());
        setLayoutParams(param);
        LogUtils.i("FloatSeatLayout", "openFloatSeatView======setParams" + param.width + "==" + param.height + "isDefault=" + isDefault);
        if (isDefault) {
            setX(info.getFLayoutLeft());
            setY(info.getFLayoutTop());
            LogUtils.i("FloatSeatLayout", "设置位置" + info);
        } else {
            //不是默认位置要判断位置关系，
            float classH = info.getClassroomHeight();
            // Example: a classroom height of 600 and a top margin of 40 give a target of 640. A
            // 200-high panel at y 500 would end at 700, which is past 640, so it moves to 640 -
            // 200 - 40 = 400.
            float target = classH + info.getMaginTop();
            float y = getY();
            //悬浮黑板位置大于黑板底部，调整 按照左上角判断
            if (y + info.getFLayoutHeight() > target) {
                setY(target - info.getFLayoutHeight() - info.getMaginTop());
                if (resultCallback != null) {
                    resultCallback.onMove(getX(), getY());
                }
            }
        }
    }

    /**
     * An Android view can have only one parent, so the view is first detached from any earlier
     * parent; otherwise adding it would throw. The add goes through FloatTitleLayout.addView,
     * which also resizes the child.
     */
    public void setTitleView(ViewGroup view) {
        if (view != null && view.getParent() != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        if (view != null) {
            titleLayout.addView(view);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * Clears the strip's move callback before dropping the strip itself.
     */
    public void unBinder() {
        if (titleLayout != null) {
            titleLayout.unBinder();
            titleLayout = null;
        }
    }
}
