/*
 * Root overlay that holds dialog views in two full-size FrameLayouts, each created on first need.
 * An OnTouchFrameLayout takes dialogs that hide on outside touch or intercept, and a plain one
 * takes the rest. The plain one is inserted at index 0, so it draws beneath the touch one. It also
 * keeps a map of views that asked for a background shadow. The touch container shows the shadow
 * while any entry remains and resets to the color00000000 resource once the map is empty.
 */
package app.cylania.widget.dialog.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cylania.R;
import app.cylania.utils.AndroidApiAdapter;
import app.cylania.utils.LogUtils;

import java.util.HashMap;

public class LayerLayout extends FrameLayout {
    public HashMap<View, Boolean> mBackgroundShadowMap = new HashMap<>();
    public Context mContext;
    public FrameLayout mNonTouchEventFrameLayout;
    public OnTouchFrameLayout mTouchEventFrameLayout;

    
    /**
     * Only a view with no parent is added, so a repeat call is ignored. The container is created
     * first if needed, chosen by the same touchRestHide/intercept rule as checkContainer.
     */
    public void addView(boolean touchRestHide, boolean intercept, View view) {
        if (view.getParent() == null) 
        {
            checkContainer(touchRestHide, intercept);
             if ((!touchRestHide) && (!intercept)) {
                LogUtils.i("LayerLayout","addView nonTouch=");
                mNonTouchEventFrameLayout.addView(view);
            } else {
                LogUtils.i("LayerLayout","addView   touch");
                 mTouchEventFrameLayout.addView(view);
            }
        }
    }
    
    
    /**
     * Creates only the container the flags select; the other stays null until some dialog needs
     * it.
     */
    public void checkContainer(boolean touchRestHide, boolean intercept) {
        if ((touchRestHide) || (intercept)) {
            if (this.mTouchEventFrameLayout == null) {
                 this.mTouchEventFrameLayout = new OnTouchFrameLayout(mContext);
                 this.mTouchEventFrameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                 this.mTouchEventFrameLayout.setX(0.0F);
                 this.mTouchEventFrameLayout.setY(0.0F);
                 // Appended last, so it draws above the plain container.
                 addView(this.mTouchEventFrameLayout);
            }
        } else if (this.mNonTouchEventFrameLayout == null) {
            this.mNonTouchEventFrameLayout = new FrameLayout(mContext);
            this.mNonTouchEventFrameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            this.mNonTouchEventFrameLayout.setX(0.0F);
            this.mNonTouchEventFrameLayout.setY(0.0F);
            addView(this.mNonTouchEventFrameLayout, 0);
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    
    public void removeView(boolean touchRestHide, View view) {
        // The touch branch runs when touchRestHide is set or the view's parent is the touch
        // container, which covers an intercept-only dialog. A view with no parent is left alone.
        if (touchRestHide || view.getParent() == this.mTouchEventFrameLayout) {
            if ((this.mTouchEventFrameLayout != null) && (view.getParent() != null)) {
                LogUtils.i("LayerLayout","removeView  touch");
                this.mTouchEventFrameLayout.removeView(view);
            }
        } else if ((this.mNonTouchEventFrameLayout != null) && (view.getParent() != null)) {
            LogUtils.i("LayerLayout","removeView  nonTouch");
            this.mNonTouchEventFrameLayout.removeView(view);
        }
    }

    public void setBackgroundShadow(View view, boolean isShow) 
    {
        if (view != null) {
            // Passes 0 as the color; hiding never reads it.
            setBackgroundShadow(view, isShow, 0);
        }
    }
    
    
    /**
     * Both branches use mTouchEventFrameLayout, so the touch container must exist first. Keys are
     * views: showing the same view twice keeps one entry. Example: two dialogs show a shadow and
     * one is hidden, so one entry is left and the shadow stays.
     */
    public void setBackgroundShadow(View view, boolean isShow, int shadowColor) {
        if (view == null) {
            return;
        }
        if (isShow) {
            this.mBackgroundShadowMap.put(view, Boolean.valueOf(true));
            // A color of 0 selects the color_99000000 resource.
            if (shadowColor == 0) {
                this.mTouchEventFrameLayout.setBackgroundColor(AndroidApiAdapter.getColor(R.color.color_99000000));
            } else {
                this.mTouchEventFrameLayout.setBackgroundColor(shadowColor);
            }
        } else {
            this.mBackgroundShadowMap.remove(view);
            if (this.mBackgroundShadowMap.isEmpty()) {
                this.mTouchEventFrameLayout.setBackgroundColor(AndroidApiAdapter.getColor(R.color.color00000000));
            } else {
                LogUtils.i("LayerLayout", "setBackgroundShadow==== size=" + this.mBackgroundShadowMap.size());
            }
        }
    }

    public LayerLayout(@NonNull Context context) {
        this(context, null);
    }
    
    public LayerLayout(@NonNull Context context, @Nullable AttributeSet attrs) 
    {
        this(context, attrs, 0);
    }
    
    public LayerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) 
    {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        this.mBackgroundShadowMap.clear();
    }
}
