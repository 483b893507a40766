/*
 * EditText that shows a clear icon at its end edge while it is focused and holds text, and empties
 * the field when that icon is tapped. It registers itself as its own touch, focus and text
 * listener through the superclass setters. Its public setters only store the caller's listeners,
 * which it calls after its own handling. The icon's visibility flag also records whether the icon
 * is attached as the end compound drawable.
 */
package app.cylania.widget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import app.cylania.R;

public final class ClearEditText extends RegexEditText implements View.OnTouchListener, View.OnFocusChangeListener, TextWatcher {
    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    /**
     * 右侧的删除按钮
     */
    public final Drawable clearIcon;
    public View.OnFocusChangeListener userFocusChangeListener;
    public View.OnTouchListener userTouchListener;

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearIcon = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.input_delete_ic));
        // Bounds must be set because setCompoundDrawablesRelative draws each drawable at its
        // existing bounds, not at its intrinsic size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        //默认设置隐藏图标
        setDrawableVisible(false);
        //设置触摸、焦点及内容变化的监听
        super.setOnTouchListener(this);
        // super is needed because the overridden setters below would only store this object as the
        // user listener.
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    /**
     * 设置清除图标显示与隐藏
     */
    private void setDrawableVisible(boolean visible) {
        // Unchanged states are skipped to avoid rebuilding the compound drawables; a new drawable
        // starts visible, so the constructor's hide call takes effect.
        if (clearIcon.isVisible() == visible) return;
        clearIcon.setVisible(visible, false);
        final Drawable[] compoundDrawables = getCompoundDrawablesRelative();
        // Relative slots are start, top, end and bottom; only the end slot changes and the other
        // three are kept.
        setCompoundDrawablesRelative(compoundDrawables[0], compoundDrawables[1], visible ? clearIcon : null, compoundDrawables[3]);
    }

    /**
     * 输入框焦点发生变化
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Gaining focus with empty text, or losing focus, leaves the icon hidden.
        if (hasFocus && getText() != null) {
            //如果输入框有文本的时候焦点发生变化，显示删除的图标
            setDrawableVisible(getText().length() > 0);
        } else {
            //失去焦点后隐藏删除的图标
            setDrawableVisible(false);
        }
        if (userFocusChangeListener != null)
            userFocusChangeListener.onFocusChange(view, hasFocus);
    }

    /**
     * 文本发生变化的时候回调的方法
     *
     * @param s      文本改变之后的内容
     * @param start  文本改变之后的内容开始的字段位置
     * @param before 被替换的原有文本长度
     * @param count  文本增加或者改变的数量
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text changes while unfocused leave the icon as it is; the next focus change sets it
        // instead.
        if (isFocused()) {
            //当输入框里面内容发生变化的时候回调的方法
            setDrawableVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 触摸事件
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The hit test is horizontal only, with exclusive edges. In RTL the icon area is measured
        // from the end padding.
        final boolean pointIntersect;
        final int pointEventX = (int) event.getX();
        final boolean pointRtl;
        // In LTR, with a width of 600, an icon width of 48 and end padding of 20, a touch counts
        // only for x strictly between 532 and 580.
        if ((pointRtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)) {
            /* RTL layout direction. */
            pointIntersect = pointEventX > getPaddingEnd()
                    && pointEventX < (getPaddingEnd() + clearIcon.getIntrinsicWidth());
        } else {
            /* LTR layout direction. */
            // 如果点击的位置在Drawable内，则pointIntersect为true
            pointIntersect = pointEventX > getWidth() - clearIcon.getIntrinsicWidth() - getPaddingEnd()
                    && pointEventX < getWidth() - getPaddingEnd();
        }
        // 显示删除按钮
        if (clearIcon.isVisible()) {
            // Returning true for every action inside the visible icon keeps the EditText's own
            // touch handling from running, so taps there do not move the cursor.
            if (pointRtl ? pointIntersect : pointIntersect) {
                // 如果点击了删除按钮，则置空输入框
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Clearing fires onTextChanged, which hides the icon while the field stays
                    // focused.
                    setText("");
                }
                // 触摸事件处理完成
                return true;
            }
        }
        // Regular touch event. 可能需要传递到其他的地方
        return userTouchListener != null && userTouchListener.onTouch(view, event);
    }

    /**
     * 输入框焦点变化接口回调
     */
    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        // The listener is stored instead of being handed to View, because View's slot already
        // holds this object; onFocusChange forwards to it.
        userFocusChangeListener = onFocusChangeListener;
    }

    /**
     * 触摸事件接口回调
     */
    @Override
    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        // It gets only touches not taken by the visible icon; when none is set, onTouch returns
        // false and the EditText handles the event.
        userTouchListener = onTouchListener;
    }
}
