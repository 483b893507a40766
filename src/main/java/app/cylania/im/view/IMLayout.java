/*
 * Hosts the chat WebView in a panel that either floats over the classroom, where it can be dragged
 * and switched between partial and full height, or sits fixed in the bottom-right corner at a size
 * given by setFixedModeWidthAndHeight. updateSize derives size and position from showMode,
 * maximized and the current ClassInfo, then clampPosition keeps the panel inside the classroom, or
 * inside the shared-screen area while isScreenOpen reports true. Header buttons resize, refresh
 * through OnRefreshCallback, close, switch to fixed mode, or open a popup whose listener switches
 * back to float.
 */
package app.cylania.im.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import app.cylania.R;
import app.cylania.course.entry.ClassConfigManager;
import app.cylania.course.entry.theme.ImAreaWidgetTheme;
import app.cylania.ext.ViewExtKt;
import app.cylania.utils.AndroidApiAdapter;
import app.cylania.utils.LogUtils;
import app.cylania.utils.PhoneDataManager;
import app.cylania.utils.UIUtils;
import app.cylania.videoclass.control.classdata.CalculateCourseUtils;
import app.cylania.videoclass.control.classdata.viewInfo.ClassInfo;
import app.cylania.widget.popup.IMFixedFuncPopupWindow;

import unnamed.ReportUtils;

public class IMLayout extends FrameLayout implements View.OnClickListener, ScaleGestureDetector.OnScaleGestureListener {
    public interface OnRefreshCallback {
        void onRefresh();
    }

    public enum ShowMode {
        FLOAT,
        FIXED,
    }

    public final ScaleGestureDetector scaleDetector;
    public final ImageView sizeButton;
    public final ImageView refreshButton;
    public final ImageView closeButton;
    public final ImageView moreButton;
    public final ImageView fixedSwitchButton;
    public final View divider;

    public final Context context;

    /**
     * Panel size in pixels written by updateSize; clampPosition bounds the panel with these
     * values, not with the measured size.
     */
    public int width, height;
    /**
     * When false, FIXED is refused by setShowMode and its switch button stays hidden.
     */
    public boolean canSwitchToFixed;
    public boolean maximized = false;

    public float touchStartX = 0;
    public float touchStartY = 0;
    /**
     * Left edge saved after a drag; 0 means none, so updateSize uses its default placement.
     */
    public float lastFloatX = 0;
    /**
     * floatY is what updateSize places by; savedFloatY keeps the last dragged value so it survives
     * a maximize, which zeroes floatY.
     */
    public float floatY = 0;
    public float savedFloatY = 0;

    public IMFixedFuncPopupWindow funcPopup;

    /**
     * Both stay 0 until setFixedModeWidthAndHeight is called.
     */
    public int fixedWidth, fixedHeight;
    public OnRefreshCallback refreshCallback;

    public ClassInfo classInfo;

    public ShowMode showMode = ShowMode.FLOAT;

    public IMLayout(@NonNull final Context context) {
        this(context,null);
    }

    public IMLayout(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public final ImAreaWidgetTheme theme = ClassConfigManager.themeInfo.getClassWidgetTheme().getImAreaWidgetTheme();
    public final WebView webView;
    public final ConstraintLayout rootLayout;
    public IMLayout(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        scaleDetector = new ScaleGestureDetector(context, this);
        inflate(getContext(), R.layout.vclass_view_im_layout, this);
        rootLayout = findViewById(R.id.clRoot);
        sizeButton = findViewById(R.id.ivImSize);
        refreshButton = findViewById(R.id.ivImRefresh);
        closeButton = findViewById(R.id.ivImClose);
        moreButton = findViewById(R.id.ivImShowMore);
        fixedSwitchButton = findViewById(R.id.ivImSwitchToFixed);
        divider = findViewById(R.id.viewLine);
        ViewExtKt.setThemeBackground(rootLayout, ClassConfigManager.themeInfo.getChatBg());
        closeButton.setImageResource(theme.getCloseIcon());
        refreshButton.setImageResource(theme.getRefreshIcon());
        fixedSwitchButton.setImageResource(theme.getToFixedIcon());
        sizeButton.setImageResource(theme.getMinimizeIcon());
        moreButton.setImageResource(theme.getMoreIcon());
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setTextColor(ClassConfigManager.themeInfo.getClassWidgetTheme().getTitleWidgetTheme().getTextColor());
        sizeButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        fixedSwitchButton.setOnClickListener(this);
        webView = findViewById(R.id.webViewIm);
    }

    /**
     * Resetting both positions sends the panel back to its default X on every open; updateSize
     * then restores Y from savedFloatY unless maximized.
     */
    public void openIM() {
        setVisibility(View.VISIBLE);
        lastFloatX = 0;
        floatY = 0;
        LogUtils.i("IMLayout","show IM Layout");
        updateSize();
        if (maximized) {
            sizeButton.setImageResource(theme.getMinimizeIcon());
        } else {
            sizeButton.setImageResource(theme.getMaximizeIcon());
        }
        updateFuncVisibility();
    }

    public void hideIM() {
        LogUtils.i("IMLayout","hide IM Layout");
        setVisibility(View.GONE);
    }

    /**
     * Nothing happens, positioning included, while getLayoutParams returns null.
     */
    public final void updateSize() {
        final ClassInfo classInfo = CalculateCourseUtils.getInstance().getClassInfo();
        final ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            if (showMode == ShowMode.FLOAT) {
                if(maximized){
                    floatY = 0;
                }else{
                    floatY = savedFloatY;
                }
                if (PhoneDataManager.isPad(context)) {
                    // Example: actual blackboard width 1600 and palette height 600 give 600 × 0.92
                    // × 1.7777778 ≈ 981, so width is 618 after truncation; a negative result
                    // becomes 0.
                    float width = classInfo.getBlackboardActualWidth() - classInfo.getPaletteHeight() * 0.92f * 1.7777778f;
                    LogUtils.i("IMLayout","sizeChange pad : getPaletteWidth: " +classInfo.getPaletteWidth()
                            +", getBlackboardActualWidth: "+ classInfo.getBlackboardActualWidth()+ ", getPaletteHeight: "
                            +classInfo.getPaletteHeight()+", width: "+width);
                    this.width = (int) Math.max(0, width);
                    this.height = (int) (classInfo.getClassroomHeight() * (maximized ? 1f : 0.74962294f));
                } else {
                    this.width = UIUtils.dp2px(context, 200f);
                    this.height = (int) (classInfo.getClassroomHeight() * (maximized ? 1f : 0.73f));
                }
            } else if (showMode == ShowMode.FIXED) {
                this.width = fixedWidth;
                this.height = fixedHeight;
            } else {
                LogUtils.e("IMLayout","sizeChange-unknown showMode: " + showMode);
            }
            // The fields are already set here, so the clamp below uses the new size even though
            // setLayoutParams applies it only afterwards.
            params.width = width;
            params.height = height;

            if(showMode == ShowMode.FIXED){
                // Pinned to the bottom-right screen corner; on a pad it sits above the bottom
                // operation bar.
                setX(CalculateCourseUtils.getInstance().getMSreenWidth() - width);
                setY(CalculateCourseUtils.getInstance().getMSreenHeight() - height - (PhoneDataManager.isPad(context)
                        ? CalculateCourseUtils.getInstance().getMBottomOperationBarHeight() : 0));
            }else{
                // A dragged X wins; otherwise a pad right-aligns the panel and a phone centres it
                // in the classroom past notch, tool bar and left margin, e.g. 40 + 60 + 0 + (1000
                // − 300) / 2 = 450.
                if (lastFloatX > 0) {
                    setX(lastFloatX);
                } else {
                    if (PhoneDataManager.isPad(context)) {
                        setX(CalculateCourseUtils.getInstance().getMSreenWidth() - width);
                    } else {
                        setX(classInfo.getNotchWidth() + classInfo.getToolWidth() + classInfo.getMaginLeft()
                                + (classInfo.getClassroomWidth() - width) / 2f);
                    }
                }
                // Maximize has zeroed floatY, so a full-height panel falls to the centring
                // formula, which places it at the classroom top.
                if (floatY > 0) {
                   setY(floatY);
                } else {
                    setY(classInfo.getMaginTop() + classInfo.getTitleLayoutHeight()
                            + (classInfo.getClassroomHeight() - height) / 2f);
                }
            }

            checkLimit();
            LogUtils.i("IMLayout","sizeChange==XXX==" + getX() + "YYYY=" + getY());
            setLayoutParams(params);
        }
    }

    public void setFixedModeWidthAndHeight(final int width, final int height) {
        LogUtils.i("IMLayout",ReportUtils.concatIntPair(width,height,"setFixedModeWidthAndHeight - > width: ", ", height: "));
        fixedWidth = width;
        fixedHeight = height;
    }

    public ShowMode getShowMode() {
        return showMode;
    }

    /**
     * The size and buttons are refreshed only while the panel is open.
     */
    public void setShowMode(@NonNull final ShowMode showMode) {
        if (this.showMode == showMode) {
            return;
        }

        if (showMode == ShowMode.FIXED && !canSwitchToFixed) {
            return;
        }

        this.showMode = showMode;
        if (isOpened()) {
            LogUtils.i("IMLayout","show IM Layout");
            updateSize();
            if (maximized) {
                sizeButton.setImageResource(theme.getMinimizeIcon());
            } else {
                sizeButton.setImageResource(theme.getMaximizeIcon());
            }
            updateFuncVisibility();
        }
    }

    public boolean isOpened() {
        return ViewCompat.isAttachedToWindow(this) && VISIBLE == getVisibility();
    }

    public boolean isCanSwitchToFixed() {
        return canSwitchToFixed;
    }

    public void setCanSwitchToFixed(boolean canSwitchToFixed) {
        this.canSwitchToFixed = canSwitchToFixed;
        updateFuncVisibility();
    }

    /**
     * Without fixed support only size and refresh show; with it, float mode adds the switch button
     * and fixed mode shows only the more button.
     */
    public final void updateFuncVisibility() {
        if (canSwitchToFixed) {
            if (showMode == ShowMode.FLOAT) {
                sizeButton.setVisibility(VISIBLE);
                refreshButton.setVisibility(VISIBLE);
                fixedSwitchButton.setVisibility(VISIBLE);
                moreButton.setVisibility(GONE);
            } else if (showMode == ShowMode.FIXED) {
                sizeButton.setVisibility(GONE);
                refreshButton.setVisibility(GONE);
                fixedSwitchButton.setVisibility(GONE);
                moreButton.setVisibility(VISIBLE);
            } else {
                LogUtils.e("IMLayout","updateFuncVisibility-unknown showMode: " + showMode);
            }
        } else {
            sizeButton.setVisibility(VISIBLE);
            refreshButton.setVisibility(VISIBLE);
            fixedSwitchButton.setVisibility(GONE);
            moreButton.setVisibility(GONE);
        }
        // The third argument is 0 in fixed mode, otherwise 4 on a pad and 2 on a phone.
        ViewExtKt.setThemeBackground(rootLayout,ClassConfigManager.themeInfo.getChatBg() , showMode != ShowMode.FIXED ?
                PhoneDataManager.isPad(getContext()) ? 4 : 2 : 0,
                null, AndroidApiAdapter.getColor(R.color.color_383838));
    }

    public void setOnRefreshCallback(OnRefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.ivImSize) {
            // While isScreenOpen reports true, resizing also turns off fixed-mode switching and
            // hides its button.
            maximized = !maximized;
            if(ClassConfigManager.Companion.isScreenOpen()){
                setCanSwitchToFixed(false);
            }
            updateSize();
            if (maximized) {
                sizeButton.setImageResource(theme.getMinimizeIcon());
            } else {
                sizeButton.setImageResource(theme.getMaximizeIcon());
            }
        } else if (id == R.id.ivImRefresh) {
            if (refreshCallback != null) {
                refreshCallback.onRefresh();
            }
        } else if (id == R.id.ivImClose) {
            hideIM();
        } else if (id == R.id.ivImShowMore) {
            // Created once and reused; the listener holds this layout to refresh or switch back to
            // float.
            if (funcPopup == null) {
                funcPopup = new IMFixedFuncPopupWindow(getContext());
                funcPopup.setOnIMFixedFuncCallback(new IMLayoutFuncListener(this));
            }
            // The context is cast to Activity; the popup shows only while that activity is not
            // finishing and the divider anchor is attached.
            if (context != null && !((Activity) context).isFinishing() && divider.isAttachedToWindow()) {
                funcPopup.showAsDropDown(divider, 0, 0, Gravity.END);
            }
        } else if (id == R.id.ivImSwitchToFixed) {
            setShowMode(ShowMode.FIXED);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A fixed panel cannot be dragged; events go only to the scale detector.
        if (canSwitchToFixed && showMode == ShowMode.FIXED) {
            return scaleDetector.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchStartX = ev.getX();
                touchStartY = ev.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Coordinates are relative to the view, which moves with the finger, so the start
                // offset stays valid: moving from local x 50 to 60 shifts the panel 10 pixels
                // right before clamping.
                clampPosition(ev.getX() - touchStartX + getX(), ev.getY() - touchStartY + getY());
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // The drop position becomes the default for later updateSize calls.
                lastFloatX = getX();
                floatY = getY();
                savedFloatY = floatY;
                break;
            }
        }
        return scaleDetector.onTouchEvent(ev);
    }

    /**
     * Right and bottom checks run after left and top, so a panel larger than the bounds aligns to
     * the right or bottom edge. Example: left 100, right 900, width 300, requested x 700 gives
     * 1000 ≥ 900, so x becomes 600.
     */
    public final void clampPosition(float x, float y) {

        // Fetched once and cached for later drags, unlike updateSize, which reads it on each call.
        if (classInfo == null) {
            classInfo = CalculateCourseUtils.getInstance().getClassInfo();
        }

        float bottomCount, topCount, leftCount, rightCount;

        if(ClassConfigManager.Companion.isScreenOpen()){
            //屏幕分享时需计算分享区域高宽
            leftCount = classInfo.getNotchWidth();
            topCount = 0;
            rightCount = classInfo.getSreenWidth();
            bottomCount = classInfo.getSreenHeight();
        }else{
            leftCount = classInfo.getMaginLeft() + classInfo.getNotchWidth() + classInfo.getToolWidth();
            rightCount = (int) (classInfo.getClassroomWidth() + leftCount);

            topCount = classInfo.getTitleLayoutHeight() + classInfo.getMaginTop();
            bottomCount = classInfo.getClassroomHeight() + topCount;
        }
        if(x <= leftCount){
            x = leftCount;
        }
        if(width + x >= rightCount){
            x = rightCount - width;
        }
        if(y <= topCount){
            y = topCount;
        }
        if(height + y >= bottomCount){
            y = bottomCount - height;
        }
        setX(x);
        setY(y);
    }

    public void checkLimit() {
        clampPosition(getX(), getY());
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return false;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * The WebView must not be used again after destroy.
     */
    public void destroy() {
        if (webView != null) {
            webView.destroy();
        }
    }
}
