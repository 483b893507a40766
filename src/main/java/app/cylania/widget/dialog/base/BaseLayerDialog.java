/*
 * Base for overlay dialogs drawn inside the activity's LayerLayout instead of a separate window.
 * The constructor looks that layout up once by id. build() fixes the screen size, ensures the
 * right container, inflates the child into it and leaves it INVISIBLE. show() marks it showing,
 * captures the target rectangle, registers it with the touch container and applies the shadow.
 * updateXY() places it by gravity, and dismiss() hides or detaches it. touchRestHide and intercept
 * pick the container at build, show and dismiss, so keep them fixed in between.
 */
package app.cylania.widget.dialog.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import app.cylania.R;
import app.cylania.utils.LogUtils;
import app.cylania.videoclass.control.classdata.CalculateCourseUtils;
import app.cylania.videoclass.control.classdata.viewInfo.ClassInfo;

import unnamed.CallbackDispatcher;
import unnamed.CommonUtils;
import unnamed.SwitchRunnable;

public abstract class BaseLayerDialog implements BaseLayer {
    protected  Context mContext;
    /**
     * 0 means not set; ensureChildView then asks getLayoutId(), and a result that is still 0 means
     * nothing is inflated.
     */
    public int layoutId;
    public OnLayerResultCallback layerResultCallback;
    protected int mGravity;
    /**
     * Null when the content view held no view with the dialog container id at construction; show()
     * and dismiss() then only log and return.
     */
    public final LayerLayout rootLayer;
    public boolean backgroundShadow, intercept;
    /**
     * Shifts applied by updateXY, whose sign depends on gravity; TOP, for example, subtracts
     * offsetY so a positive value moves the child up.
     */
    public float offsetX, offsetY;
    public View childView, targetView;
    /**
     * Global visible rect of targetView taken by show(); it is null until a show() with a target,
     * and afterwards it keeps the last captured value.
     */
    public Rect targetRect;
    /**
     * Cached child size; a value of zero, or measureSize set to true, makes the size getters
     * measure again.
     */
    public int layoutWidth, layoutHeight;
    public int shadowColor;
    /**
     * With intercept, routes the child to the touch container instead of the plain one.
     */
    public boolean touchRestHide = true;
    /**
     * Set by show() and cleared by dismiss(); volatile, so a read from another thread sees the
     * latest write.
     */
    public volatile boolean showing = false;
    public boolean measureSize = true;
    /**
     * Returned by getIsDismissType; dismiss() acts on its argument, not on this field.
     */
    public int dismissType = View.GONE;
    /**
     * Filled by build(); both stay 0 if neither the course info nor the display gives a size.
     */
    public int screenWidth, screenHeight;


    /**
     * The context must be an Activity or the cast fails. The root is resolved only here, so
     * LayerManger's container must already be in the content view.
     */
    public BaseLayerDialog(Context context) {
        mContext = context;
        View container = ((Activity) context).findViewById(android.R.id.content);
        ViewGroup viewGroup = (ViewGroup) container;
        View rootLayer = viewGroup.findViewById(R.id.dialog_container_view_id);
        if (rootLayer != null) {
            this.rootLayer=(LayerLayout) rootLayer;
        } else {
            this.rootLayer=null;
        }
    }

    /**
     * Inflates once: it does nothing while childView is set. Passing the chosen container as
     * parent with attachToRoot false gives the view that parent's layout params without adding it;
     * build() attaches it later. The container choice follows the same rule as
     * LayerLayout.addView. initView and initListener run even when nothing was inflated, so
     * overrides must accept a null view.
     */
    public final void ensureChildView() {
        if (childView == null) {
            if (layoutId == 0) {
                layoutId = getLayoutId();
            }
            if (layoutId != 0) {
                if (mContext == null) {
                    LogUtils.w("BaseLayerDialog","checkChildView==context= is NUll");
                }
                FrameLayout container;
                LayoutInflater inflater;
                inflater=LayoutInflater.from(mContext);
                if (rootLayer == null) {
                    container = null;
                } else if (touchRestHide || intercept) {
                    container= rootLayer.mTouchEventFrameLayout;
                } else {
                    container= rootLayer.mNonTouchEventFrameLayout;
                }
                childView=inflater.inflate(layoutId,container,false);

            }
            if (childView == null) {
                LogUtils.w("BaseLayerDialog","checkChildView==childView is NUll");
            }
            initView(childView);
            initListener();
        }
    }

    /**
     * The screen size comes from the course ClassInfo when its width and height are both non-zero.
     * Otherwise it is read from the display, and only when rootLayer and mContext exist. The steps
     * then run container, child, attach, in that order, because addView needs both the container
     * and the inflated view.
     */
    public void build() {
        ClassInfo classInfo = CalculateCourseUtils.Companion.getInstance().getClassInfo();
        float sreenWidth = classInfo.getSreenWidth();
        LayerLayout rootLayer = this.rootLayer;
        if ((sreenWidth != 0.0F) && (classInfo.getSreenHeight() != 0.0F)) {
            this.screenWidth = (int)classInfo.getSreenWidth();
            this.screenHeight = (int)classInfo.getSreenHeight();
        } else if (rootLayer == null) {
            LogUtils.w("BaseLayerDialog","getRootWH === mRootView is NUll");
        } else {
            if (mContext == null) {
                LogUtils.w("BaseLayerDialog","getRootWH === mContext is NULL");
            } else {
                WindowManager wm = (WindowManager)this.mContext.getSystemService("window");
                DisplayMetrics dm = new DisplayMetrics();
                // getRealMetrics reports the full display size, system bars included.
                wm.getDefaultDisplay().getRealMetrics(dm);
                this.screenWidth = dm.widthPixels;
                this.screenHeight = dm.heightPixels;
            }
        }
        if (rootLayer != null) {
            rootLayer.checkContainer(touchRestHide, intercept);
        }
        ensureChildView();
        if (childView != null) {
            if (rootLayer != null) {
                rootLayer.addView(touchRestHide, intercept, childView);
            }
            // A clickable child consumes taps itself, so they do not reach the views beneath it.
            childView.setClickable(true);
            // INVISIBLE keeps the child laid out and measurable while it waits for show().
            childView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Pulls a partly clipped child back into the root. On each axis, when the child is smaller
     * than the root but its visible part is smaller than the child, it shifts by the hidden amount
     * toward the clipped side. Example: a child 200 wide shows 150 and its visible left equals the
     * root's left, so dx is 50 and x moves +50. A child with no visible part is left alone.
     */
    public void checkChildViewFullDisplay() {
        if ((this.rootLayer == null) || (this.childView == null)) {
            return;
        }
        Rect containtRect = new Rect();
        this.rootLayer.getGlobalVisibleRect(containtRect);
        Rect rect = new Rect();
        if (this.childView.getGlobalVisibleRect(rect)) {
            if ((this.childView.getWidth() < containtRect.width()) &&
                    (rect.width() < this.childView.getWidth())) {
                float x = this.childView.getX();
                int dx = this.childView.getWidth() - rect.width();
                this.childView.setX(x + (rect.left != containtRect.left ? -dx : dx));
            }
            if ((this.childView.getHeight() < containtRect.height()) &&
                    (rect.height() < this.childView.getHeight())) {
                float y = this.childView.getY();
                int dy = this.childView.getHeight() - rect.height();
                this.childView.setY(y + (rect.top != containtRect.top ? -dy : dy));
            }
        }
    }

    /**
     * Type INVISIBLE hides the view and keeps it. Type GONE detaches it and clears childView, so
     * the next show() inflates a new one. Every type clears showing and the shadow, then notifies
     * the callback.
     */
    @Override
    public void dismiss(int dismissType) {
        if (rootLayer == null) {
            LogUtils.i( "BaseLayerDialog","dismiss===mRootView isNULL");
            return;
        }
        // Cleared before any view work, so isShowIng already reports false when the callback below
        // runs.
        showing = false;
        // Kept because type GONE nulls childView, and the touch container must still learn which
        // view left.
        View dismissedView = childView;
        // The shadow map is keyed by childView, so this must run before type GONE nulls the field.
        if (backgroundShadow && rootLayer.mTouchEventFrameLayout != null) {
            rootLayer.setBackgroundShadow(childView, false);
        }
        if (dismissType == View.INVISIBLE) {
            if (childView != null) {
                // Type INVISIBLE sets the view GONE, not INVISIBLE, so it takes no space but stays
                // attached and childView is kept for the next show().
                childView.setVisibility(View.GONE);
                if (rootLayer.mTouchEventFrameLayout != null) {
                    rootLayer.mTouchEventFrameLayout.setUnOnBackgroundShadowCallback();
                }
            }
        }
        if (dismissType == View.GONE) {
            if (childView != null) {
                // Only an attached view is removed; either way it is set GONE.
                if (childView.getParent() != null) {
                    rootLayer.removeView(touchRestHide, childView);
                }
                childView.setVisibility(View.GONE);
                childView = null;
            }
        }
        // Runs for every type; values other than INVISIBLE and GONE change no view but still reach
        // the callback.
        if (layerResultCallback != null) {
            layerResultCallback.onDismiss(dismissType);
        }
        if (touchRestHide || intercept) {
            rootLayer.mTouchEventFrameLayout.removeListView(dismissedView);
        }
    }

    @Override
    public View getChildView() {
        ensureChildView();
        return childView;
    }
    @Override
    public int getChildViewWidth() {
        if (childView != null) {
            if ((layoutWidth == 0) || (measureSize)) {
                layoutWidth=childView.getWidth();
                if (layoutWidth == 0) {
                    childView.measure(
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    layoutWidth = childView.getMeasuredWidth();
                }
            }
            return layoutWidth;
        }
        return 0;
    }
    
    
    @Override
    public int getChildViewHeight() {
        if (childView != null) {
            if ((layoutHeight == 0) || (measureSize)) {
                childView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                layoutHeight = childView.getMeasuredHeight();
            }
            return layoutHeight;
        }
        return 0;
    }
    public int getColor(@ColorRes int resValueId) {
        return ContextCompat.getColor(this.mContext, resValueId);
    }

    public int getIsDismissType() {
        return this.dismissType;
    }
    public String getString(@StringRes int resValueId) {
        return this.mContext.getString(resValueId);
    }
    
    public String getString(@StringRes int resValueId, Object... formatArgs) {
        return this.mContext.getString(resValueId, formatArgs);
    }

    @Override
    public View getTargetView() {
        return this.targetView;
    }
    @Override
    public int getTargetViewHeight() {
        View targetView = getTargetView();
        this.targetView = targetView;
        if (targetView != null) {
            this.targetView.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            return this.targetView.getMeasuredHeight();
        }
        if (this.rootLayer != null) {
            return this.screenHeight;
        }
        return 0;
    }

    @Override
    public int getTargetViewWidth() {
        View targetView = getTargetView();
        this.targetView = targetView;
        if (targetView != null) {
            this.targetView.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            return this.targetView.getMeasuredWidth();
        }
        if (this.rootLayer != null) {
            return this.screenWidth;
        }
        return 0;
    }

    public Boolean isShowIng() {
        return this.showing;
    }

    public boolean isAutoCheckChildViewFullDisplay() {
        return false;
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initView(View view) {
    }

    public void setBackgroundShadow(boolean isShow) {
        this.backgroundShadow = isShow;
    }
    
    public void setBackgroundShadow(boolean isShow, int shadowColor) {
        this.backgroundShadow = isShow;
        this.shadowColor = shadowColor;
    }


    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    public void setIsDismissType(int dismissType) {
        this.dismissType = dismissType;
    }

    public void setIsMeasureSize(boolean measureSize) {
        this.measureSize = measureSize;
    }

    public void setLayerResultCallback(OnLayerResultCallback layerResultCallback) {
        this.layerResultCallback=layerResultCallback;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * Uses a ready view instead of inflation, so ensureChildView skips it. initView and
     * initListener run now rather than at build().
     */
    public void setLayoutView(View childView) {
        this.childView = childView;
        initView(childView);
        initListener();
    }

    /**
     * -1 means the full screen on that side, taken from the current screenWidth or screenHeight,
     * so call this after build(). Non-positive results are logged but still stored. Example: (-1,
     * 300) after build() on a 1920-wide screen stores 1920 by 300.
     */
    public void setLayoutWidthHeight(int width, int height) {
        if (width == -1) {
            width = this.screenWidth;
        }
        if (height == -1) {
            height = this.screenHeight;
        }
        if (width <= 0) {
            LogUtils.w( "BaseLayerDialog",CommonUtils.concatIntAndString(width,"setLayoutWidthHeight== width="));
        }
        if (height <= 0) {
            LogUtils.w( "BaseLayerDialog",CommonUtils.concatIntAndString(height,"setLayoutWidthHeight== height="));
        }
        this.layoutWidth = width;
        this.layoutHeight = height;
    }

    public void setTargetView(int gravity) {
        this.mGravity = gravity;
    }

    public void setTargetView(View targetView, int gravity) {
        this.targetView = targetView;
        this.mGravity = gravity;
    }

    public void setTouchRestHide(boolean touchRestHide) {
        this.touchRestHide = touchRestHide;
    }

    @Override
    public void show() {
        if (rootLayer == null) {
            LogUtils.w(  "BaseLayerDialog","show===mRootView isNULL");
            return;
        }
        if (childView == null){
            childView = getChildView();
        }
        if (targetView != null) {
            // Taken once here, so later movement of the target is not seen until the next show().
            targetRect = new Rect();
            targetView.getGlobalVisibleRect(targetRect);
        }
        if (childView != null) {
            // Posted to the child's queue, so it runs after show() returns.
            this.childView.post(new SwitchRunnable(this, 11));
            showing = true;
            // Raises the child above its siblings so the newest dialog draws on top.
            childView.bringToFront();
            if (touchRestHide || intercept) {
                OnTouchFrameLayout layout = rootLayer.mTouchEventFrameLayout;
                if (layout != null) {
                    // Registers the child at the head of the touch container's list, with its
                    // flags and this dialog.
                    layout.addViewToListFirst(childView, touchRestHide, intercept,this);
                    rootLayer.mTouchEventFrameLayout.setOnBackgroundShadowCallback(new CallbackDispatcher(this, 3));
                }
            }
        }
        if (backgroundShadow && rootLayer.mTouchEventFrameLayout != null) {
            // LayerLayout ignores a null child here.
            rootLayer.setBackgroundShadow(childView, true, shadowColor);
        }
    }

    /**
     * Only stores the offsets; they take effect on the next updateXY().
     */
    public void updataXY(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
    
    /**
     * Reports the sizes to the callback, then places the child by mGravity. The match is exact, so
     * a combined value such as TOP|LEFT, or any other gravity, moves nothing.
     */
    public void updateXY() {
        int childViewWidth = getChildViewWidth();
        int childViewHeight = getChildViewHeight();
        int targetWidth = getTargetViewWidth();
        int targetHeight = getTargetViewHeight();
        if (this.layerResultCallback != null) {
            this.layerResultCallback.onViewSize(targetWidth, targetHeight, this.screenWidth, this.screenHeight, childViewWidth, childViewHeight);
        }
        View targetView = getTargetView();
        this.targetView = targetView;
        switch (this.mGravity) {
            // The child's bottom edge meets the target's top, raised further by offsetY. Example:
            // target top 500, child height 120 and offsetY 10 give y 370. A negative x is clamped
            // to 0 and the overshoot is reported.
            case Gravity.TOP:
                // 上
                if ((this.rootLayer != null) && (this.childView != null) && (this.targetRect != null)) {
                    int childHeight = getChildViewHeight();
                    int curX = this.targetRect.left;
                    int curY = this.targetRect.top;
                    float x = curX + this.offsetX;
                    if (x < 0.0F) {
                        if (this.layerResultCallback != null) {
                            this.layerResultCallback.onBeyondScreenMove((int)x, 0);
                        }
                        this.childView.setX(0.0F);
                    } else {
                        this.childView.setX(x);
                    }
                    this.childView.setY(curY - childHeight - this.offsetY);
                    LogUtils.debugI("BaseLayerDialog" , "===calculateTop===x:" + this.childView.getX() + ",y:" + this.childView.getY());
                }
                break;
            // The child's top sits at the target's bottom plus offsetY. If x plus layoutWidth
            // passes the screen width, the child's right edge is aligned with the target's right:
            // screenWidth - (screenWidth - right + layoutWidth) = right - layoutWidth. Example:
            // right 1000 and width 300 give x 700.
            case Gravity.BOTTOM:
                // 下
                if ((this.rootLayer != null) && (this.childView != null)) {
                    if (this.targetRect != null) {
                        int curX = this.targetRect.left;
                        int curY = this.targetRect.bottom;
                        float x = curX + this.offsetX ;
                        if (x < 0.0F) {
                            if (this.layerResultCallback != null) {
                                this.layerResultCallback.onBeyondScreenMove((int)x, 0);
                            }
                            this.childView.setX(0.0F);
                        } else if (x + this.layoutWidth > this.screenWidth) {
                            this.childView.setX(this.screenWidth - (this.screenWidth - this.targetRect.right+this.layoutWidth));
                        } else {
                            this.childView.setX(x);
                        }
                        this.childView.setY(curY + this.offsetY);
                        LogUtils.debugI("BaseLayerDialog" , "calculateBottom x=" + this.childView.getX() + "y=" + this.childView.getY());
                    }
                }
                break;
            // The child's right edge sits at the target's left minus offsetX. Without targetRect,
            // the offsets are used as absolute coordinates.
            case Gravity.LEFT:
                // 左
                if ((this.rootLayer != null) && (this.childView != null)) {
                    if (this.targetRect != null) {
                        int curX = this.targetRect.left;
                        int curY = this.targetRect.top;
                        int childWidth = getChildViewWidth();
                        this.childView.setX(curX - childWidth - this.offsetX);
                        this.childView.setY(curY - this.offsetY);
                    }else{
                        this.childView.setX(this.offsetX);
                        this.childView.setY(this.offsetY);
                    }
                }
                break;
            // The target branch reads targetRect, which show() fills whenever targetView is set,
            // so it relies on show() having run after the target was chosen. Without a target, the
            // child is right-aligned to the screen at y 0. Example: screen 1920 and child 400 give
            // x 1520.
            case Gravity.RIGHT:
                // 右
                if ((this.rootLayer != null) && (this.childView != null) ) {
                    if (this.targetView != null) {
                        int curY = this.targetRect.top;
                        int curX = this.targetRect.right;
                        float x = curX + this.offsetX;
                        this.childView.setX(x);
                        this.childView.setY(curY - this.offsetY);
                    }else{
                        float x = getTargetViewWidth()-getChildViewWidth() + this.offsetX;
                        this.childView.setX(x);
                        this.childView.setY(0);
                    }
                }
                break;
            // Centers on targetRect, or on the screen size when there is no target; integer
            // halving drops an odd pixel. Example: rect center (600, 400) and a 201 by 100 child
            // give x 500 and y 350.
            case Gravity.CENTER:
                // 中心
                if ((this.rootLayer != null) && (this.childView != null)) {
                    float x = 0,y = 0;
                    int childWidth = getChildViewWidth();
                    int childHeight = getChildViewHeight();
                    if (this.targetView != null && this.targetRect != null) {
                        int[] location = new int[2];
                        this.targetView.getLocationOnScreen(location);
                        x = this.targetRect.centerX()-childWidth/2;
                        y = this.targetRect.centerY()-childHeight/2;
                    }else{
                        x = getTargetViewWidth()/2-childWidth/2;
                        y = getTargetViewHeight()/2-childHeight/2;
                    }
                    this.childView.setX(x + this.offsetX);
                    // offsetY is subtracted, so a positive value moves the child up.
                    this.childView.setY(y - this.offsetY);
                }
                break;
        }

    }
}
