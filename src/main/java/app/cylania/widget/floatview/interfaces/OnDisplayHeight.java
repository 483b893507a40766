/*
 * Contract for supplying a display height computed from a non-null Context.
 */
package app.cylania.widget.floatview.interfaces;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

public interface OnDisplayHeight {
    //获取项目的真实高度（的确会变化）
    int getDisplayRealHeight(@NotNull Context context);
}
