/*
 * Routes touches that no child consumed to the topmost visible layered dialog view, and handles
 * taps outside it. Dialogs register their root view with addViewToListFirst, which puts it at the
 * front of viewList and records its dialog and two flags in maps keyed by that view;
 * removeListView drops all four entries again. onTouchEvent picks the first visible view in
 * viewList and passes touches inside it to the normal FrameLayout handling. For touches outside
 * it, it may dismiss that view's dialog, fires the shadow callback on ACTION_UP and returns the
 * stored intercept flag.
 */
package app.cylania.widget.dialog.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cylania.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class OnTouchFrameLayout extends FrameLayout {
    /**
     * Registered views, newest first; the first one that is VISIBLE is the target for the bounds
     * check in onTouchEvent.
     */
    public ArrayList viewList;
    /**
     * Per view, the value onTouchEvent returns for a touch outside that view.
     */
    public HashMap<View, Boolean> mInterceptMapList = new HashMap<>();
    /**
     * Per view, whether a touch outside it dismisses the dialog recorded for it in dialogMap.
     */
    public HashMap<View, Boolean> mTouchRestHideMapList = new HashMap<>();
    public HashMap dialogMap;
    public View touchedView;
    public OnBackgroundShadowCallback backgroundShadowCallback;

    public OnTouchFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public OnTouchFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnTouchFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (viewList == null) {
            viewList = new ArrayList<View>();
        }
        viewList.clear();
        if (dialogMap == null) {
            dialogMap = new HashMap<View, BaseLayerDialog>();
        }
        dialogMap.clear();
        mInterceptMapList.clear();
        mTouchRestHideMapList.clear();
    }

    /**
     * Removing before inserting at index 0 moves an already registered view to the front instead
     * of listing it twice, and the three map entries are overwritten. A null view is ignored.
     */
    public void addViewToListFirst(View view, boolean touchRestHide, boolean intercept, BaseLayerDialog baseDialog) {
        if (view != null) {
            viewList.remove(view);
            viewList.add(0, view);
            dialogMap.put(view, baseDialog);
            mInterceptMapList.put(view, intercept);
            mTouchRestHideMapList.put(view, touchRestHide);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reset on every event, so the target reflects visibility at the time of this touch.
        touchedView = null;
        if (viewList != null && !viewList.isEmpty()) {
            for (Object o : viewList) {
                View view = (View) o;
                if (view.getVisibility() == View.VISIBLE) {
                    touchedView = view;
                }

                if (touchedView != null) {
                    break;
                }
            }
        }
        // Bounds use strict comparisons against the view's getX/getY, so for a view at x 100 with
        // width 200, x from just above 100 to just below 300 is inside and a touch at exactly 100
        // is outside. With no visible view, every touch takes the inside branch.
        if (touchedView == null || (event.getX() > touchedView.getX() && event.getX() < touchedView.getX() + touchedView.getWidth() && event.getY() > touchedView.getY() && event.getY() < touchedView.getY() + touchedView.getHeight())) {
            if (touchedView != null) {
                touchedView.setClickable(true);
            }
        } else {
            // Touch landed outside the topmost visible view
            if (dialogMap != null && mInterceptMapList != null && mTouchRestHideMapList != null) {
                BaseLayerDialog dialog = (BaseLayerDialog) dialogMap.get(touchedView);
                Boolean tempIntercept = mInterceptMapList.get(touchedView);
                Boolean touchRestHide = mTouchRestHideMapList.get(touchedView);
                // Checked on each outside event of the gesture, and the dismiss type is taken from
                // the dialog itself.
                if (touchRestHide != null && dialog != null && touchRestHide) {
                    LogUtils.i("OnTouchFrameLayout", "onTouchEvent-----tempIntercept:%s", tempIntercept);
                    dialog.dismiss(dialog.getIsDismissType());
                }
                if (event.getAction() == MotionEvent.ACTION_UP && backgroundShadowCallback != null) {
                    backgroundShadowCallback.onShadowCallback();
                }
                // With no stored flag for the view, the outside touch is consumed by the return
                // true below.
                if (tempIntercept != null) {
                    return tempIntercept;
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void removeListView(View view) {
        if (view != null) {
            viewList.remove(view);
            dialogMap.remove(view);
            mInterceptMapList.remove(view);
            mTouchRestHideMapList.remove(view);
        }
    }

    public void setOnBackgroundShadowCallback(OnBackgroundShadowCallback onBackgroundShadowCallback) {
        this.backgroundShadowCallback = onBackgroundShadowCallback;
    }

    public void setUnOnBackgroundShadowCallback() {
        this.backgroundShadowCallback = null;
    }
}
