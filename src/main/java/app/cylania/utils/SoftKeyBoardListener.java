/*
 * Attaches a SoftKeyBoardGlobalLayoutListener to an activity's decor view, handing it this object,
 * which carries the callback and lastVisibleHeight. setListener is the entry point: it builds an
 * instance, which registers itself in its constructor, and then assigns the callback.
 */
package app.cylania.utils;

import android.app.Activity;
import android.view.View;

import unnamed.SoftKeyBoardGlobalLayoutListener;

public class SoftKeyBoardListener {

    // activity 的根视图
    public View decorView;
    // 自定义软键盘状态监听接口
    public OnSoftKeyBoardChangeListener listener;
    public int lastVisibleHeight;

    public SoftKeyBoardListener(Activity activity) {
        //获取activity的根视图
        decorView = activity.getWindow().getDecorView();

        //监听视图树中全局布局发生改变或者视图树中的某个视图的可视状态发生改变
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new SoftKeyBoardGlobalLayoutListener(this));
    }

    /**
     * The callback is assigned only after the constructor has already registered the layout
     * listener.
     */
    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(activity);
        softKeyBoardListener.listener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
