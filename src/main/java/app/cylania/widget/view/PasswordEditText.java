/*
 * Extends RegexEditText, so any input regex still applies. It registers itself with super as touch
 * and focus listener, and its overridden setters store callers' listeners to be called from its
 * own handlers instead of replacing them. The end compound drawable acts as the toggle: a touch
 * within its span is consumed, and only ACTION_UP switches between masked and plain text. Start,
 * top and bottom drawables set by callers are kept whenever the icon is shown or hidden.
 */
package app.cylania.widget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import app.cylania.R;

/**
 * Password field with an eye icon at the end that shows or hides the text. The icon is shown while
 * the field has focus, and also without focus once setLostFocusShowDrawable(true) was called.
 */
public final class PasswordEditText extends RegexEditText implements View.OnTouchListener, View.OnFocusChangeListener {

    public final Drawable showIcon;
    public final Drawable hideIcon;
    /**
     * Either showIcon or hideIcon; it also records which mode the field is in.
     */
    public Drawable currentIcon;
    /**
     * When true the icon stays visible after focus is lost.
     */
    public boolean lostFocusShowDrawable;
    /**
     * Callers' listeners, because setOnFocusChangeListener and setOnTouchListener store into these
     * fields.
     */
    public View.OnFocusChangeListener userFocusChangeListener;
    public View.OnTouchListener userTouchListener;

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        showIcon = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.ic_show_password));
        // Compound drawables are drawn with their bounds, so each icon gets its natural size here.
        showIcon.setBounds(0, 0, showIcon.getIntrinsicWidth(), showIcon.getIntrinsicHeight());
        hideIcon = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.ic_hide_password));
        hideIcon.setBounds(0, 0, hideIcon.getIntrinsicWidth(), hideIcon.getIntrinsicHeight());
        // Starts hidden: the text is masked and the "hidden" eye is the one to tap.
        currentIcon = hideIcon;
        setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Hidden until the field gains focus or setLostFocusShowDrawable(true) is called.
        setDrawableVisible(false);
        // super is needed, since the overridden setter would only store this as the caller's
        // listener.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
    }

    public void setLostFocusShowDrawable(boolean show) {
        lostFocusShowDrawable = show;
        setDrawableVisible(show || isFocused());
    }

    private void setDrawableVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawablesRelative();
        // Index 2 of the relative drawables is the end side, so the icon follows right-to-left
        // layouts.
        setCompoundDrawablesRelative(drawables[0], drawables[1], visible ? currentIcon : null, drawables[3]);
    }

    private void toggle() {
        // showIcon means the text is visible now, so toggling masks it again.
        boolean showing = currentIcon == showIcon;
        currentIcon = showing ? hideIcon : showIcon;
        setTransformationMethod(showing ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
        // Always true here, because a tap can only hit an icon that is visible.
        setDrawableVisible(true);
        // The transformation resets the cursor; keep it at the end.
        if (getText() != null) {
            setSelection(getText().length());
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        setDrawableVisible(hasFocus || lostFocusShowDrawable);
        // The caller's listener runs after the icon update and receives the same arguments.
        if (userFocusChangeListener != null) {
            userFocusChangeListener.onFocusChange(view, hasFocus);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Null while the icon is hidden, so touches then go straight to the caller's listener.
        Drawable end = getCompoundDrawablesRelative()[2];
        if (end != null) {
            int x = (int) event.getX();
            // In RTL the end icon sits after the left padding; in LTR it ends at width minus end
            // padding. E.g. width 600, icon 48, end padding 24: x strictly between 528 and 576
            // hits.
            boolean hit = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL
                    ? x > getPaddingLeft() && x < getPaddingLeft() + end.getIntrinsicWidth()
                    : x > getWidth() - end.getIntrinsicWidth() - getPaddingEnd() && x < getWidth() - getPaddingEnd();
            if (hit) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    toggle();
                }
                // Down and move on the icon are consumed too, so EditText's own touch handling
                // never sees a tap on the icon.
                return true;
            }
        }
        // Outside the icon the caller's listener decides; with none, false lets EditText handle
        // the touch as usual.
        return userTouchListener != null && userTouchListener.onTouch(view, event);
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        // Only stored; the view's real focus listener stays this object.
        userFocusChangeListener = onFocusChangeListener;
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        userTouchListener = onTouchListener;
    }
}
