package app.cylania.widget.floatview.interfaces;

import android.animation.Animator;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import app.cylania.widget.floatview.enums.SidePattern;

/**
 * Enter and exit animations of a float window that lives in the WindowManager; a null Animator
 * means no animation.
 */
public interface OnAppFloatAnimator {
    @Nullable
    Animator enterAnim(View view, WindowManager.LayoutParams params, WindowManager windowManager, SidePattern sidePattern);

    @Nullable
    Animator exitAnim(View view, WindowManager.LayoutParams params, WindowManager windowManager, SidePattern sidePattern);
}
