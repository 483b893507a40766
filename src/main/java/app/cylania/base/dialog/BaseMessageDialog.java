/*
 * Standard title, message, checkbox and two-button dialog over one shared layout. initView finds
 * the views and hides them all; the setters store text, colors and listeners and record in the
 * mShow flags what should appear. show() then reads those flags to make views visible and pick
 * button backgrounds, hands off to the base show() and refreshes eye care. Because initView runs
 * from the base constructor, the field initializers here run after it.
 */
package app.cylania.base.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;

import app.cylania.R;
import app.cylania.utils.EyecareUtils;

import unnamed.ButtonClickWrapper;
import unnamed.DialogNegativeClickListener;

public class BaseMessageDialog extends BaseDialog {
    protected RelativeLayout mRlContainer;
    protected TextView mTvTitle;
    protected TextView mTvMsg;
    protected Button mBtnPos;
    protected Button mBtnNeg;
    protected CheckBox mCheckbox;
    protected ImageView mIvLine;
    protected ProgressBar mProgressBar;

    /**
     * These initializers run after the base constructor, so any flag written during initView would
     * be reset; the view fields have no initializer and keep what initView found.
     */
    protected boolean mShowTitle = false;
    protected boolean mShowMsg = false;
    protected boolean mShowBtnPos = false;
    protected boolean mShowBtnNeg = false;
    protected boolean mShowCheck = false;
    protected boolean mCombineCheckAndMessage = false;
    /**
     * When false, show() skips all layout work and only shows the window.
     */
    protected boolean isSetLayout = true;

    public BaseMessageDialog(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.base_dialog_view_alertdialog;
    }

    @Override
    public void initView() {
        // Every view is hidden here; show() only switches back on the ones its flags ask for.
        mRlContainer = findViewById(R.id.rlContainer);
        mTvTitle = findViewById(R.id.txt_title);
        if(mTvTitle != null){
            mTvTitle.setVisibility(View.GONE);
        }

        mCheckbox = findViewById(R.id.checkbox_check);
        if(mCheckbox != null){
            mCheckbox.setVisibility(View.GONE);
        }

        mTvMsg = findViewById(R.id.txt_msg);
        if(mTvMsg != null){
            mTvMsg.setVisibility(View.GONE);
        }
        mBtnNeg = findViewById(R.id.btn_neg);
        if(mBtnNeg != null){
            mBtnNeg.setVisibility(View.GONE);
        }
        mBtnPos = findViewById(R.id.btn_pos);
        if(mBtnPos != null){
            mBtnPos.setVisibility(View.GONE);
        }
        mIvLine = findViewById(R.id.img_line);
        if(mIvLine != null){
            mIvLine.setVisibility(View.GONE);
        }
        mProgressBar = findViewById(R.id.txt_loading);
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    public BaseMessageDialog setTitle(String title) {
        // Empty or null text only clears the flag; the old text stays in the view.
        if (TextUtils.isEmpty(title)) {
            mShowTitle = false;
        } else {
            mTvTitle.setText(title);
            mShowTitle = true;
        }
        return this;
    }

    public BaseMessageDialog setMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            mShowMsg = false;
        } else {
            mTvMsg.setText(message);
            mShowMsg = true;
        }
        return this;
    }

    /**
     * Uses the default sure string, so the button is flagged to show even when listener is null.
     */
    public BaseMessageDialog setPositiveButton(View.OnClickListener listener) {
        setPositiveButton(getString(R.string.sure), listener);
        return this;
    }

    public BaseMessageDialog setPositiveButton(String str, View.OnClickListener listener) {
        // The listener is attached even when the text is empty and the button stays hidden.
        if (TextUtils.isEmpty(str)) {
            mShowBtnPos = false;
        } else {
            mBtnPos.setText(str);
            mShowBtnPos = true;
        }
        // ButtonClickWrapper gets this dialog, the caller's listener and 1 here; the negative
        // button passes 0.
        mBtnPos.setOnClickListener(new ButtonClickWrapper(this, listener, 1));
        return this;
    }

    /**
     * Changes visibility directly and leaves mShowBtnNeg alone, so a later show() sets the button
     * visible again if its flag is set.
     */
    public BaseMessageDialog setNegativeButtonVisible(int visible) {
        if (mBtnNeg != null) {
            mBtnNeg.setVisibility(visible);
        }
        return this;
    }

    public BaseMessageDialog setPositiveButtonVisible(int visible) {
        if (mBtnPos != null) {
            mBtnPos.setVisibility(visible);
        }
        return this;
    }

    /**
     * Sets only text and flag, keeping whatever click listener is attached.
     */
    public void setNegativeButtonMsg(String str) {
        if (TextUtils.isEmpty(str)) {
            mShowBtnNeg = false;
        } else {
            mBtnNeg.setText(str);
            mShowBtnNeg = true;
        }
    }


    public BaseMessageDialog setNegativeButton(View.OnClickListener listener) {
        setNegativeButton(getString(R.string.cancel), listener);
        return this;
    }

    public BaseMessageDialog setNegativeButton(String str, View.OnClickListener listener) {
        if (TextUtils.isEmpty(str)) {
            mShowBtnNeg = false;
        } else {
            mBtnNeg.setText(str);
            mShowBtnNeg = true;
        }
        mBtnNeg.setOnClickListener(new ButtonClickWrapper(this, listener, 0));
        return this;
    }

    public BaseMessageDialog setCheckboxAndText(View.OnClickListener listener, String txt) {
        // The click listener is attached before the text check, so it stays even when the checkbox
        // is hidden.
        mCheckbox.setOnClickListener(new MessageDialogClickListener(this, listener));
        if (TextUtils.isEmpty(txt)) {
            mShowCheck = false;
        } else {
            mCheckbox.setText(txt);
            mShowCheck = true;
        }
        return this;
    }

    /**
     * When true, show() displays the message only if the checkbox is checked at that moment.
     */
    public BaseMessageDialog setCombineWithCheckAndMessage(boolean combine) {
        this.mCombineCheckAndMessage = combine;
        return this;
    }


    /**
     * Takes a color resource ID, resolved through getColor.
     */
    public BaseMessageDialog setMsgTextViewColor(@ColorRes int color) {
        mTvMsg.setTextColor(getColor(color));
        return this;
    }

    public BaseMessageDialog setNegativeTextColor(@ColorRes int color) {
        mBtnNeg.setTextColor(getColor(color));
        return this;
    }

    public BaseMessageDialog setPositiveTextColor(@ColorRes int color) {
        mBtnPos.setTextColor(getColor(color));
        return this;
    }

    public void showProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void settingWindow(Window window, WindowManager windowManager) {
        super.settingWindow(window, windowManager);
    }

    /**
     * Takes packed colors, not resource IDs; one touch listener instance is shared by both
     * buttons.
     */
    public void setBtnPressedColor(@ColorInt int mTextColor, @ColorInt int mPressedTxtColor) {
        mBtnNeg.setTextColor(mTextColor);
        mBtnPos.setTextColor(mTextColor);
        ButtonColorTouchListener onTouch = new ButtonColorTouchListener(this, mTextColor, mPressedTxtColor);
        mBtnNeg.setOnTouchListener(onTouch);
        mBtnPos.setOnTouchListener(onTouch);
    }

    @Override
    public void show() {
        if (isSetLayout) {
            if (mShowTitle) {
                mTvTitle.setVisibility(View.VISIBLE);
            }

            if (mShowCheck) {
                mCheckbox.setVisibility(View.VISIBLE);
            }

            if (mShowMsg) {
                // With combine on, the message is visible only if the checkbox is already checked
                // when show() runs; with it off, the message follows mShowMsg alone.
                if (mCombineCheckAndMessage && mCheckbox != null && mCheckbox.isChecked()) {
                    mTvMsg.setVisibility(View.VISIBLE);
                } else if (mCombineCheckAndMessage) {
                    mTvMsg.setVisibility(View.GONE);
                } else {
                    mTvMsg.setVisibility(View.VISIBLE);
                }
            }

            // With no button flagged, the positive button is still shown alone, and its listener
            // is replaced by a DialogNegativeClickListener, dropping the one set through
            // setPositiveButton.
            if (!mShowBtnPos && !mShowBtnNeg) {
                mBtnPos.setVisibility(View.VISIBLE);
                mBtnPos.setBackgroundResource(R.drawable.base_dialog_alertdialog_single_selector);
                mBtnPos.setOnClickListener(new DialogNegativeClickListener(this, 0));
            }

            // Two buttons get left and right backgrounds with the divider line between them; a
            // lone button gets the one-piece background.
            if (mShowBtnPos && mShowBtnNeg) {
                mBtnPos.setVisibility(View.VISIBLE);
                mBtnPos.setBackgroundResource(R.drawable.base_dialog_alert_dialog_right_selector);
                mBtnNeg.setVisibility(View.VISIBLE);
                mBtnNeg.setBackgroundResource(R.drawable.base_dialog_alert_dialog_left_selector);
                mIvLine.setVisibility(View.VISIBLE);
            }

            if (mShowBtnPos && !mShowBtnNeg) {
                mBtnPos.setVisibility(View.VISIBLE);
                mBtnPos.setBackgroundResource(R.drawable.base_dialog_alertdialog_single_selector);
            }

            if (!mShowBtnPos && mShowBtnNeg) {
                mBtnNeg.setVisibility(View.VISIBLE);
                mBtnNeg.setBackgroundResource(R.drawable.base_dialog_alertdialog_single_selector);

            }


        }
        // Eye care is refreshed after the window is shown.
        super.show();
        EyecareUtils.refreshEyeCareView(mRlContainer, mActivity, 1);
    }
}
