/*
 * Base for the app's dialogs: it wraps one android Dialog built from a subclass layout and routes
 * showing, dismissing and view lookup through it. Construction with an Activity runs init, which
 * inflates getLayoutRes, stores the dialog, then calls the subclass hooks initView and
 * settingWindow; these hooks run before any subclass constructor body or field initializer. Most
 * methods that touch the dialog check mDialog first, so before init or after removeAll they do
 * nothing or return null, false or 0. The eye-care helpers read a stored flag and adjust views the
 * layout may or may not contain.
 */
package app.cylania.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import app.cylania.R;
import app.cylania.utils.NewSpUtils;

import unnamed.DismissCallbackWrapper;
import unnamed.DismissDispatcher;
import unnamed.MultiTaskRunnable;
import unnamed.StyledDialog;

public abstract class BaseDialog {
    public final static String TAG = "BaseDialog";
    /**
     * Style resource handed to StyledDialog in init; fixed at construction.
     */
    public final int styleRes;

    /** 窗口等引用 */
    protected Activity mActivity;
    public Dialog mDialog;
    public Display display;

    /**
     * Leaves mActivity null and skips init, so mDialog stays null until setActivity and init are
     * called.
     */
    public BaseDialog() {
        this.styleRes = R.style.BaseDialog;
    }

    public BaseDialog(@NonNull Activity activity) {
        this.styleRes = R.style.BaseDialog;
        this.mActivity = activity;
        init();
    }

    public BaseDialog(@NonNull Activity activity, int styleRes) {
        this.mActivity = activity;
        this.styleRes = styleRes;
        init();
    }

    public BaseDialog(Activity mActivity, int styleRes, float x) {
        this.styleRes = styleRes;
        this.mActivity = mActivity;
        init();
    }

    public Context getContext() {
        return this.mActivity;
    }

    /** 重新刷新护眼 */
    public void refreshEye() {
        if (mDialog == null) return;
        View viewCancelEye = mDialog.findViewById(R.id.viewCancelEye),
                viewContentEye = mDialog.findViewById(R.id.viewContentEye), llContentEye = mDialog.findViewById(R.id.llContentEye);
        // All three eye-care views are required; if any is missing this returns before
        // mDialog.show(), so subclasses that rely on this method to display the dialog need them
        // in their layout.
        if (viewCancelEye == null || viewContentEye == null || llContentEye == null) return;

        if (NewSpUtils.getBoolean("is_eye_care")) {
            llContentEye.post(new MultiTaskRunnable(viewCancelEye, viewContentEye, 1, llContentEye));
        } else {
            viewCancelEye.setVisibility(View.GONE);
            viewContentEye.setVisibility(View.GONE);
        }
        // Reached from both branches, so calling this on a hidden dialog displays it.
        mDialog.show();
    }

    /**
     * 获取屏幕宽度
     */
    public int getWindowWidth() {
        // display is set only by settingWindow, so this is 0 before init finishes or after
        // removeAll.
        if (display == null) return 0;
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    /**
     * 获取屏幕高度
     */
    public int getWindowHeight() {
        if (display == null) return 0;
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }

    /**
     * 设置Dialog是否可以返回消失
     * @return BaseDialog
     */
    public BaseDialog setCancelable(boolean cancelable) {
        // Applies to both the back key and touches outside the window.
        if (mDialog == null) return this;
        mDialog.setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    /**
     * 设置对话框关闭监听
     */
    public void setOnDismissListener(@Nullable final DialogInterface.OnDismissListener listener) {
        if (mDialog == null) return;
        // The listener is wrapped together with this dialog and replaces the DismissDispatcher
        // that init installed.
        mDialog.setOnDismissListener(new DismissCallbackWrapper(this, listener));
    }

    public void onDismiss(DialogInterface dialog) {

    }

    public void show() {
        if (mDialog == null) return;
        mDialog.show();
    }

    public boolean isShowing() {
        if (mDialog == null) return false;
        return mDialog.isShowing();
    }

    public void dismiss() {
        if (mDialog == null) return;
        // Activity 已结束或销毁时不再关闭
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) return;
        mDialog.dismiss();
    }

    @Nullable
    public <T extends View> T findViewById(@IdRes int id) {
        if (mDialog == null) return null;
        return mDialog.findViewById(id);
    }

    public String getString(@StringRes int resId) {
        return mActivity.getString(resId);
    }

    public String getString(@StringRes int resId, Object... formatArgs) {
        return mActivity.getString(resId, formatArgs);
    }

    public int getColor(@ColorRes int id) {
        return ContextCompat.getColor(mActivity, id);
    }

    public void setActivity(Activity activity) {
         this.mActivity = activity;
    }


    /**
     * 让子类定义布局的layout文件的ID
     * 需要子类实现
     * @return int 布局layout文件的ID
     */
    @LayoutRes
    public abstract int getLayoutRes();

    /**
     * 初始化View。如通过 dialog.findViewById 找到一些控件等。在init中，布局设置完成后执行
     */
    public abstract void initView();

    /**
     * Order matters: the content view must be set before initView looks views up, and mDialog must
     * be assigned before setCancelable and initView because both go through it and do nothing
     * while it is null.
     */
    public void init() {
        if (mActivity == null) return;
        Dialog dialog = new StyledDialog(mActivity, styleRes);
        dialog.setContentView(getContentView(), getLayoutParams());
        dialog.setOnDismissListener(new DismissDispatcher(this, 0));
        mDialog = dialog;
        // Not cancelable by default; a subclass can turn it back on in initView, which runs
        // afterwards.
        setCancelable(false);
        // 设置View监听
        initView();
        // 设置窗口属性
        Window window = dialog.getWindow();
        if (null == window) {
            return;
        }
        // Runs after initView, so settingWindow overrides can use the views found there.
        settingWindow(mActivity, window, window.getWindowManager());
    }

    /**
     * 获取要显示的布局view
     * @return View
     */
    public View getContentView() {
        return LayoutInflater.from(mActivity).inflate(getLayoutRes(), null);
    }

    /**
     * 获取布局xml 里最外层布局的属性
     * @return LayoutParams
     */
    public ViewGroup.LayoutParams getLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * 设置窗口属性
     * 默认记录屏幕并居中显示
     */
    public void settingWindow(Activity activity, Window window, WindowManager windowManager) {
        settingWindow(window, windowManager);
    }

    public void settingWindow(Window window, WindowManager windowManager) {
        // Records the display read by getWindowWidth and getWindowHeight.
        display = windowManager.getDefaultDisplay();
        window.setGravity(Gravity.CENTER);
    }

    /**
     * 销毁dialog
     */
    public void removeAll() {
        // Dismisses before dropping references, because dismiss needs both mDialog and mActivity;
        // afterwards the guarded methods do nothing.
        dismiss();
        mDialog = null;
        mActivity = null;
        display = null;
    }

    public void setGravity() {
        // Requires init to have run, as it reads mDialog and display directly.
        View viewMask = mDialog.findViewById(R.id.eye_comfort_view_id);
        if (viewMask != null) {
            viewMask.setY(0);
            viewMask.setLayoutParams(new FrameLayout.LayoutParams(display.getWidth(), display.getHeight()));
            viewMask.setBackgroundColor(getColor(R.color.color_C7EDCC));
        }
    }

}
