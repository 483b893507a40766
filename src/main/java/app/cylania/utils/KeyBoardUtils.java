/*
 * Shows, hides and checks the soft keyboard through the system InputMethodManager.
 */
package app.cylania.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoardUtils  {
    /**
     * 打开软键盘
     * @param mEditText 输入框
     * @param mContext 上下文
     */
    public static void openKeybord(EditText mEditText, Context mContext) {
        // There is no null check here, unlike in closeKeybord, so a null context fails. The show
        // request is followed by a forced toggle.
        InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

    }

    /**
     * 关闭软键盘
     * @param mEditText 输入框
     * @param mContext 上下文
     */

    public static void closeKeybord(EditText mEditText, Context mContext) {
        if (mEditText == null || mContext == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Hiding uses the field's window token, so the field must be attached to a window for this
        // call to have any effect.
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);

    }

    /**检测键盘是否弹出*/
    public static boolean isSoftInputShow(Activity activity) {
        if(activity==null){
            return false;
        }
        if (null != activity.getWindow().peekDecorView()) {
            InputMethodManager imm =
                    (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // An active input method together with a focused view is taken to mean the keyboard is
            // up. The keyboard's own visibility is never read.
            if (imm.isActive() && activity.getWindow().getCurrentFocus() != null) {
                //不为空就是弹出的，为空就是没有弹出的
                return true;
            }
        }
        return false;
    }
}
