package app.cylania.widget.floatview.interfaces;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.cylania.widget.floatview.enums.SidePattern;

/**
 * Enter and exit animations of a float view inside its parent; a null Animator means no animation.
 */
public interface OnFloatAnimator {
    @Nullable
    Animator enterAnim(View view, ViewGroup parentView, SidePattern sidePattern);

    @Nullable
    Animator exitAnim(View view, ViewGroup parentView, SidePattern sidePattern);
}
